package com.norlatro.layout.bean.response;

import java.io.Serializable;

/**
 * The server's envelope: result code (1 = success), message, payload, and inLimit ("1" = the
 * account is in a restricted state, in which no error is shown).
 */
public class ResultWrapper<T> implements Serializable {

    private int code;

    private String msg;

    private T data;

    private String inLimit;

    public boolean isSuccess() {
        return code == 1;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getInLimit() {
        return inLimit;
    }

    public void setInLimit(String inLimit) {
        this.inLimit = inLimit;
    }
}
