/*
 * Holds the two identifiers of one login result; each stays null until its setter is called.
 */
package com.lanritra.basicprj.bean;

/**
 * The channel's login result handed to the host.
 */
public class CsdkLoginBean {
    private String openId;
    private String userId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
