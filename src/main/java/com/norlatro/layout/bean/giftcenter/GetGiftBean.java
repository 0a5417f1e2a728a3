/*
 * Serializable claim result holding only the gift key string, the field GiftDetailsBean also
 * carries once a gift is claimed.
 */
package com.norlatro.layout.bean.giftcenter;

import java.io.Serializable;

/**
 * Result of claiming a gift.
 */
public class GetGiftBean implements Serializable {

    private String giftKey;

    public String getGiftKey() {
        return giftKey;
    }

    public void setGiftKey(String giftKey) {
        this.giftKey = giftKey;
    }
}
