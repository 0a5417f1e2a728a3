// Stand-in for the OUni channel SDK's pay request (outside code, not served).
package com.oding.gamesdk.model.params;

public class OUniPayParams {
    private String userName, orderId, roleName, roleId, productName, productId, productDesc;
    private String gameServerId, gameServerName, extra, currency, cpSign;
    private double amount;

    public void setUserName(String userName) { this.userName = userName; }
    public void setAmount(double amount) { this.amount = amount; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setGameServerId(String gameServerId) { this.gameServerId = gameServerId; }
    public void setGameServerName(String gameServerName) { this.gameServerName = gameServerName; }
    public void setExtra(String extra) { this.extra = extra; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setCpSign(String cpSign) { this.cpSign = cpSign; }

    public String getUserName() { return userName; }
    public double getAmount() { return amount; }
    public String getOrderId() { return orderId; }
    public String getExtra() { return extra; }
    public String getCurrency() { return currency; }
    public String getCpSign() { return cpSign; }
}
