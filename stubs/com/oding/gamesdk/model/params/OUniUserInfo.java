// Stand-in for the OUni channel SDK's signed-in user (outside code, not served).
package com.oding.gamesdk.model.params;

public class OUniUserInfo {
    private final String account, userId, userName, img, tele, token, gameToken, gameId, gameName, h5SpeedConfig;
    private final long lastLoginTime;

    public OUniUserInfo(String account, String userId, String token, String gameToken, String gameId, String gameName, long lastLoginTime) {
        this.account = account;
        this.userId = userId;
        this.userName = account;
        this.img = "";
        this.tele = "";
        this.token = token;
        this.gameToken = gameToken;
        this.gameId = gameId;
        this.gameName = gameName;
        this.lastLoginTime = lastLoginTime;
        this.h5SpeedConfig = "";
    }

    public String getAccount() { return account; }
    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getImg() { return img; }
    public String getTele() { return tele; }
    public String getToken() { return token; }
    public String getGameToken() { return gameToken; }
    public String getGameId() { return gameId; }
    public String getGameName() { return gameName; }
    public long getLastLoginTime() { return lastLoginTime; }
    public String getH5SpeedConfig() { return h5SpeedConfig; }
}
