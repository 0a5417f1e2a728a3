/*
 * Serializable holder for one real-name check result: a status code string together with the
 * verified name and ID number. Each is set and read through plain accessors with no checks.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * Stored real-name state ("1" verified, "0" none, "3" failed) with name and ID number.
 */
public class RealNameVerifiedInfo implements Serializable {

    /**
     * Kept as text, so callers compare codes such as "1" as strings; it is null until set.
     */
    private String isIdVerified;

    private String realName;

    private String identityCard;

    public String getIsIdVerified() {
        return isIdVerified;
    }

    public void setIsIdVerified(String isIdVerified) {
        this.isIdVerified = isIdVerified;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }
}
