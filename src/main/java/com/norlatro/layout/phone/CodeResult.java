package com.norlatro.layout.phone;

import java.io.Serializable;

/**
 * Code returned by one step of the account-cancellation flow, passed to the next step.
 */
public class CodeResult implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
