package com.taldalia.sdk.verify;

/**
 * The game's verified login: user id, token and the extension JSON (for example {"adult":406}).
 * The game hands it to TaldaLiaSDK.setUToken after its login check.
 */
public class UToken {
    private final String userID;
    private final String token;
    private final String extension;

    public UToken(String userID, String token, String extension) {
        this.userID = userID;
        this.token = token;
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return "UToken{userID=" + userID + ", token=" + token + ", extension=" + extension + "}";
    }
}
