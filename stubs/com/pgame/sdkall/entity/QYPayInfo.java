// Stand-in for the QY channel SDK's pay request (not served).
package com.pgame.sdkall.entity;

public class QYPayInfo {
    private String cpOrderId;
    private String roleId;
    private String roleName;
    private String callBackStr;
    private String productId;
    private int money;
    private int payType;
    private int moreCharge;
    private String productName;
    private int rate;
    private String gameGold;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setCallBackStr(String callBackStr) {
        this.callBackStr = callBackStr;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setMoreCharge(int moreCharge) {
        this.moreCharge = moreCharge;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setGameGold(String gameGold) {
        this.gameGold = gameGold;
    }

    @Override
    public String toString() {
        return "QYPayInfo{cpOrderId=" + cpOrderId + ", roleId=" + roleId + ", roleName=" + roleName
                + ", callBackStr=" + callBackStr + ", productId=" + productId + ", money=" + money
                + ", payType=" + payType + ", moreCharge=" + moreCharge + ", productName=" + productName
                + ", rate=" + rate + ", gameGold=" + gameGold + "}";
    }
}
