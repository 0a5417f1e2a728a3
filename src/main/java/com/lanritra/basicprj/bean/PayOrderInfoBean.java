/*
 * Holds one purchase order, which CsdkViewInf.csdkPay receives together with the server's
 * create-order response. Fields stay null or 0 until set.
 */
package com.lanritra.basicprj.bean;

/**
 * The game's order: amount in yuan, the paying role and the product.
 */
public class PayOrderInfoBean {
    /**
     * The amount is a double in yuan. 0.29 * 100 evaluates to 28.999999999999996, so a conversion
     * to fen must round rather than truncate.
     */
    private double amount;
    private String playerCode;
    private String playerName;
    private String productId;
    private String productName;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPlayerCode() {
        return playerCode;
    }

    public void setPlayerCode(String playerCode) {
        this.playerCode = playerCode;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
