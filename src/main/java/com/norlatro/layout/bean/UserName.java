/*
 * Serializable pair of an account name and a text selection flag, built through its one
 * two-argument constructor.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * One account name with its selection flag ("1" selected, "0" not).
 */
public class UserName implements Serializable {

    private String username;

    /**
     * A string "1" or "0", not a boolean, so callers compare text.
     */
    private String isSelect;

    public UserName(String username, String isSelect) {
        this.username = username;
        this.isSelect = isSelect;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
