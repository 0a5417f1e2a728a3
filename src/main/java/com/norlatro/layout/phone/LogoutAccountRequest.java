/*
 * Sends the request that withdraws a pending account cancellation and passes the result to the
 * caller's callback.
 */
package com.norlatro.layout.phone;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Withdraws the pending account-cancellation request: 1 = withdrawn, else the server message.
 */
public class LogoutAccountRequest extends BaseModel {

    public LogoutAccountRequest(Context context) {
        super(context);
    }

    public void request(ActionCallBack callback) {
        // ResultWrapper<Object> is used because callers act only on the code; no user data is
        // sent.
        request(callback, () -> RequestApi.withdrawCancellation(new TypeToken<ResultWrapper<Object>>() {
        }.getType()));
    }
}
