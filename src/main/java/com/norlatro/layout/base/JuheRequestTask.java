package com.norlatro.layout.base;

import android.content.Context;

import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;

/**
 * Request task of the aggregate (juhe) login: the response is itself the result, so onSuccess
 * receives the returned object rather than a nested payload.
 */
public abstract class JuheRequestTask extends RequestTask {

    public JuheRequestTask(Context context, RequestCallBack callback) {
        super(context, callback);
    }

    @Override
    protected Object payload(ResultWrapper rw) {
        return rw;
    }
}
