/*
 * A mutable holder of two strings, both null until set; updatedAt stays text, and nothing here
 * parses it as a date.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * Address and update time of an agreement document.
 */
public class AgreementInfo implements Serializable {

    private String url;

    private String updatedAt;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
