/*
 * Serializable detail record for one gift, with plain accessors for every field and no parsing or
 * checks.
 */
package com.norlatro.layout.bean.giftcenter;

import java.io.Serializable;

/**
 * Details of one gift: remaining number, validity, content, method, and the key if claimed.
 */
public class GiftDetailsBean implements Serializable {

    /**
     * The remaining count is text, so showing it needs no conversion, but any arithmetic on it
     * needs parsing.
     */
    private String giftNumber;

    private String giftName;

    /**
     * Start and end times stay as server strings; no date parsing or ordering check happens here.
     */
    private String giftStartTime;

    private String giftEndTime;

    private String giftContent;

    private String giftMethod;

    /**
     * Primitive, so false until set; it goes with giftKey, which the class comment ties to a
     * claimed gift.
     */
    private boolean receiveGift;

    /**
     * Same field name as GetGiftBean.giftKey; null until set.
     */
    private String giftKey;

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftStartTime() {
        return giftStartTime;
    }

    public void setGiftStartTime(String giftStartTime) {
        this.giftStartTime = giftStartTime;
    }

    public String getGiftEndTime() {
        return giftEndTime;
    }

    public void setGiftEndTime(String giftEndTime) {
        this.giftEndTime = giftEndTime;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }

    public String getGiftMethod() {
        return giftMethod;
    }

    public void setGiftMethod(String giftMethod) {
        this.giftMethod = giftMethod;
    }

    public boolean isReceiveGift() {
        return receiveGift;
    }

    public void setReceiveGift(boolean receiveGift) {
        this.receiveGift = receiveGift;
    }

    public String getGiftKey() {
        return giftKey;
    }

    public void setGiftKey(String giftKey) {
        this.giftKey = giftKey;
    }
}
