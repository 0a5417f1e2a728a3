/*
 * Holds two string flags, for the user and privacy agreements; each stays null until it is set,
 * and null never equals "1".
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * Flags for updated agreements ("1" = updated).
 */
public class Protocol implements Serializable {

    private String user;

    private String privacy;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
}
