package com.lanritra.basicprj.bean.response;

/**
 * The server's create-order response: the server order id.
 */
public class DeepCreateResponse {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
