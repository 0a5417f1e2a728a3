package com.norlatro.layout.base;

import android.content.Context;

import com.norlatro.layout.callback.function.RequestCallBack;

/**
 * Aggregate-login task used when MixSDK.isV2JHState() is false.
 */
public class JuheV1RequestTask extends JuheRequestTask {

    public JuheV1RequestTask(Context context, RequestCallBack callback) {
        super(context, callback);
    }
}
