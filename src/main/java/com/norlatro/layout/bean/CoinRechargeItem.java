/*
 * A mutable holder of one string id, null until it is set.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * One recharge tab.
 */
public class CoinRechargeItem implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
