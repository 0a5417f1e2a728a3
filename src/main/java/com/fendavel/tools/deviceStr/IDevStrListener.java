package com.fendavel.tools.deviceStr;

/**
 * Receives the device string the TaldaLia server gives this device (on a worker thread).
 */
public interface IDevStrListener {
    void onSuccess(String devStr);

    void onFail(String msg);
}
