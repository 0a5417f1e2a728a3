/*
 * Holds a logo address, two colour strings and two lists of account-setting and coin-recharge
 * items, each behind a plain getter and setter that does no checking. There are no @SerializedName
 * annotations here, so any mapping by field name expects JSON keys spelled exactly like these
 * underscored fields.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 悬浮窗基础设置信息
 */

public class FloatBaseSettingInfo implements Serializable{

    private String logo_url;

    private String topic_color;

    private String topic_font_color;

    private ArrayList<AccountSettingItem> account_setting;

    private ArrayList<CoinRechargeItem> coin_recharge;
    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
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

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this object;
     * the list is null until it is set.
     */
    public ArrayList<AccountSettingItem> getAccount_setting() {
        return account_setting;
    }

    public void setAccount_setting(ArrayList<AccountSettingItem> account_setting) {
        this.account_setting = account_setting;
    }

    public ArrayList<CoinRechargeItem> getCoin_recharge() {
        return coin_recharge;
    }

    public void setCoin_recharge(ArrayList<CoinRechargeItem> coin_recharge) {
        this.coin_recharge = coin_recharge;
    }

}
