/*
 * Serializable profile of one user, with a plain getter and setter for each field. It holds
 * credentials, tokens, nickname, avatar, phone, several status codes, the platform-coin balance in
 * the nested PTB and an agreement object. LocalDataCleaner builds these with only account and
 * password from its saved rows. PersonalMsgEditFragment updates nikeName and avatarPicture in
 * place before storing the object back through UserHelper.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * The logged-in or saved user, as the server sends it.
 */
public class UserInfo implements Serializable {

    private String account;

    /**
     * LocalDataCleaner.getAccountList fills this from the saved account row, so each listed entry
     * carries the stored password alongside the account.
     */
    private String password;

    private String userName;

    private String token;

    private String accessToken;

    private String nikeName;

    private String avatarPicture;

    private String bindingPhone;

    /**
     * This and cancellationStatus and bannedStatus are strings, so their codes are compared as
     * text rather than as numbers.
     */
    private String isIdVerified;

    private String cancellationStatus;

    private String bannedStatus;

    private String gameName;

    private String countryCode;

    /**
     * The field shares its name with the nested type PTB, and Java tells them apart by position:
     * in "PTB PTB" in setPTB, the first names the type and the second the parameter. It is null
     * until set.
     */
    private PTB PTB;

    private Protocol newProtocol;

    private String H5SpeedConfig;

    /**
     * Primitive, so false until set.
     */
    private boolean loginSelect;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getAvatarPicture() {
        return avatarPicture;
    }

    public void setAvatarPicture(String avatarPicture) {
        this.avatarPicture = avatarPicture;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public String getIsIdVerified() {
        return isIdVerified;
    }

    public void setIsIdVerified(String isIdVerified) {
        this.isIdVerified = isIdVerified;
    }

    public String getCancellationStatus() {
        return cancellationStatus;
    }

    public void setCancellationStatus(String cancellationStatus) {
        this.cancellationStatus = cancellationStatus;
    }

    public String getBannedStatus() {
        return bannedStatus;
    }

    public void setBannedStatus(String bannedStatus) {
        this.bannedStatus = bannedStatus;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public PTB getPTB() {
        return PTB;
    }

    public void setPTB(PTB PTB) {
        this.PTB = PTB;
    }

    public Protocol getNewProtocol() {
        return newProtocol;
    }

    public void setNewProtocol(Protocol newProtocol) {
        this.newProtocol = newProtocol;
    }

    public String getH5SpeedConfig() {
        return H5SpeedConfig;
    }

    public void setH5SpeedConfig(String H5SpeedConfig) {
        this.H5SpeedConfig = H5SpeedConfig;
    }

    public boolean isLoginSelect() {
        return loginSelect;
    }

    public void setLoginSelect(boolean loginSelect) {
        this.loginSelect = loginSelect;
    }

    /**
     * The platform-coin balance.
     */
    public static class PTB implements Serializable {

        /**
         * A double that defaults to 0.0. PTB implements Serializable because a UserInfo holding a
         * non-serializable PTB would make Java serialization throw NotSerializableException.
         */
        private double PTBNum;

        public double getPTBNum() {
            return PTBNum;
        }

        public void setPTBNum(double PTBNum) {
            this.PTBNum = PTBNum;
        }
    }
}
