/*
 * Holds values from a server response: two time strings, several status strings, a group of URLs,
 * a nested OSS data object, coin details and theme colours, all as plain fields behind getters and
 * setters. Gson fills the fields by their names, except the nested object, whose JSON key is
 * renamed. Nothing is validated or derived, and most values stay raw strings; only the two
 * phone-binding values are booleans. toString prints every field for logging.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NowTimeInfo implements Serializable {
    /**
     * Both time values are stored as unparsed strings, exactly as received, and no format is
     * imposed here.
     */
    private String nowTime1;

    private String nowTime2;

    private String certificationsStatus;

    private String verificationStatus;

    /**
     * A field-based mapper expects a key with this capitalized spelling, so renaming the field
     * changes which JSON key fills it.
     */
    private String AppUrl;

    private String vaptchaUrl;

    private String boxLoginStatus;

    /**
     * Filled from the JSON key OSSData rather than from the field name. The field shares its
     * type's name, so inside this class a bare AliOSSData used in an expression means the field.
     */
    @SerializedName("OSSData")
    private AliOSSData AliOSSData;

    private String scene;

    private String logo;

    private String hasPfmCoin;

    private String pfmCoinName;

    private String paySuccessUrl;

    private String payCancelUrl;

    private String noticeReadSecond;

    private String loginRealNameSwitch;

    private String payRestrictStatus;

    private String authTiming;

    /**
     * Primitive booleans stay false when the key is absent or the setter is never called, so a
     * missing value reads the same as false.
     */
    private boolean forceBindPhoneByLogin;

    private boolean forceBindPhoneByRegister;

    /**
     * These two colour fields are separate from the ones in the floating-window base settings, and
     * nothing here keeps the two copies in step.
     */
    private String topic_color;

    private String topic_font_color;


    public String getNowTime1() {
        return nowTime1;
    }

    public void setNowTime1(String nowTime1) {
        this.nowTime1 = nowTime1;
    }

    public String getNowTime2() {
        return nowTime2;
    }

    public void setNowTime2(String nowTime2) {
        this.nowTime2 = nowTime2;
    }

    public String getCertificationsStatus() {
        return certificationsStatus;
    }

    public void setCertificationsStatus(String certificationsStatus) {
        this.certificationsStatus = certificationsStatus;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    /**
     * Assigns without this because the parameter's lowercase name differs from the capitalized
     * field.
     */
    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    public String getVaptchaUrl() {
        return vaptchaUrl;
    }

    public void setVaptchaUrl(String vaptchaUrl) {
        this.vaptchaUrl = vaptchaUrl;
    }

    public String getBoxLoginStatus() {
        return boxLoginStatus;
    }

    public void setBoxLoginStatus(String boxLoginStatus) {
        this.boxLoginStatus = boxLoginStatus;
    }

    /**
     * Returns null when the response carried no OSSData key.
     */
    public AliOSSData getAliOSSData() {
        return AliOSSData;
    }

    /**
     * Stores the passed object reference as given.
     */
    public void setAliOSSData(AliOSSData aliOSSData) {
        AliOSSData = aliOSSData;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getHasPfmCoin() {
        return hasPfmCoin;
    }

    public void setHasPfmCoin(String hasPfmCoin) {
        this.hasPfmCoin = hasPfmCoin;
    }

    public String getPfmCoinName() {
        return pfmCoinName;
    }

    public void setPfmCoinName(String pfmCoinName) {
        this.pfmCoinName = pfmCoinName;
    }

    public String getPaySuccessUrl() {
        return paySuccessUrl;
    }

    public void setPaySuccessUrl(String paySuccessUrl) {
        this.paySuccessUrl = paySuccessUrl;
    }

    public String getPayCancelUrl() {
        return payCancelUrl;
    }

    public void setPayCancelUrl(String payCancelUrl) {
        this.payCancelUrl = payCancelUrl;
    }

    public String getNoticeReadSecond() {
        return noticeReadSecond;
    }

    public void setNoticeReadSecond(String noticeReadSecond) {
        this.noticeReadSecond = noticeReadSecond;
    }

    public String getLoginRealNameSwitch() {
        return loginRealNameSwitch;
    }

    public void setLoginRealNameSwitch(String loginRealNameSwitch) {
        this.loginRealNameSwitch = loginRealNameSwitch;
    }

    public String getPayRestrictStatus() {
        return payRestrictStatus;
    }

    public void setPayRestrictStatus(String payRestrictStatus) {
        this.payRestrictStatus = payRestrictStatus;
    }

    public String getAuthTiming() {
        return authTiming;
    }

    public void setAuthTiming(String authTiming) {
        this.authTiming = authTiming;
    }

    /**
     * Because the boolean getters use the is prefix, bean-property tools see the properties
     * forceBindPhoneByLogin and forceBindPhoneByRegister.
     */
    public boolean isForceBindPhoneByLogin() {
        return forceBindPhoneByLogin;
    }

    public void setForceBindPhoneByLogin(boolean forceBindPhoneByLogin) {
        this.forceBindPhoneByLogin = forceBindPhoneByLogin;
    }

    public boolean isForceBindPhoneByRegister() {
        return forceBindPhoneByRegister;
    }

    public void setForceBindPhoneByRegister(boolean forceBindPhoneByRegister) {
        this.forceBindPhoneByRegister = forceBindPhoneByRegister;
    }

    public String getTopic_color() {
        return topic_color;
    }

    public void setTopic_color(String topic_color) {
        this.topic_color = topic_color;
    }

    public String getTopic_font_color() {
        return topic_font_color;
    }

    public void setTopic_font_color(String topic_font_color) {
        this.topic_font_color = topic_font_color;
    }

    @Override
    public String toString() {
        // A null string field prints as 'null' inside quotes, so in logs a missing value looks the
        // same as the text null; the two colour fields print without quotes.
        return "NowTimeInfo{" +
                "nowTime1='" + nowTime1 + '\'' +
                ", nowTime2='" + nowTime2 + '\'' +
                ", certificationsStatus='" + certificationsStatus + '\'' +
                ", verificationStatus='" + verificationStatus + '\'' +
                ", AppUrl='" + AppUrl + '\'' +
                ", vaptchaUrl='" + vaptchaUrl + '\'' +
                ", boxLoginStatus='" + boxLoginStatus + '\'' +
                ", AliOSSData=" + AliOSSData +
                ", scene='" + scene + '\'' +
                ", logo='" + logo + '\'' +
                ", hasPfmCoin='" + hasPfmCoin + '\'' +
                ", pfmCoinName='" + pfmCoinName + '\'' +
                ", paySuccessUrl='" + paySuccessUrl + '\'' +
                ", payCancelUrl='" + payCancelUrl + '\'' +
                ", noticeReadSecond='" + noticeReadSecond + '\'' +
                ", loginRealNameSwitch='" + loginRealNameSwitch + '\'' +
                ", payRestrictStatus='" + payRestrictStatus + '\'' +
                ", authTiming='" + authTiming + '\'' +
                ", forceBindPhoneByLogin=" + forceBindPhoneByLogin +
                ", forceBindPhoneByRegister=" + forceBindPhoneByRegister +
                ", topic_color=" + topic_color +
                ", topic_font_color=" + topic_font_color +
                '}';
    }
}
