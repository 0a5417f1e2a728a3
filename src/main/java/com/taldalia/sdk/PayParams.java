/*
 * Mutable order bean that the game fills and hands on. Each field has a plain getter and setter
 * that neither checks nor converts the value.
 */
package com.taldalia.sdk;

/**
 * An order from the game; the price is in fen.
 */
public class PayParams {
    /**
     * Price in fen, held as a double; for example 600.0 means 6 yuan. No rounding or range check
     * happens here.
     */
    private double price;
    private String orderID;
    private String extension;
    /**
     * extData alone starts as "", so its getter returns "" rather than null until a value is set;
     * every other String field starts null.
     */
    private String extData = "";
    private String roleId;
    private String roleName;
    private String productId;
    private String productName;
    private String productDesc;
    private String serverId;
    private String serverName;

    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getExtData() { return extData; }
    public void setExtData(String extData) { this.extData = extData; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
}
