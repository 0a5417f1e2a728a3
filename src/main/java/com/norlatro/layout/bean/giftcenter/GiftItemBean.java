package com.norlatro.layout.bean.giftcenter;

import java.io.Serializable;

/**
 * One entry of the user's gift list: its id, name and remaining number.
 */
public class GiftItemBean implements Serializable {

    private String giftId;

    private String giftName;

    private String giftNumber;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftNumber() {
        return giftNumber;
    }
}
