/*
 * Serializable wrapper for one verify state string; a pass is the text "1", not a number.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * Verify state; "1" = passed.
 */
public class VerifyStateInfo implements Serializable {

    private String verifyState;

    public String getVerifyState() {
        return verifyState;
    }

    public void setVerifyState(String verifyState) {
        this.verifyState = verifyState;
    }
}
