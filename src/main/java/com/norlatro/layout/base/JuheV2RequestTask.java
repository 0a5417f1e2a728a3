package com.norlatro.layout.base;

import android.content.Context;

import com.norlatro.layout.callback.function.RequestCallBack;

/**
 * Aggregate-login task used when MixSDK.isV2JHState() is true.
 */
public class JuheV2RequestTask extends JuheRequestTask {

    public JuheV2RequestTask(Context context, RequestCallBack callback) {
        super(context, callback);
    }
}
