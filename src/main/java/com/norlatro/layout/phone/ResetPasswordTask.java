package com.norlatro.layout.phone;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Sets a new password for an account, checked by the SMS code sent to its phone: 1 = reset.
 */
public class ResetPasswordTask extends BaseModel {

    public ResetPasswordTask(Context context) {
        super(context);
        showError = true;
    }

    public void resetPassword(final String userName, final String password, final String code, ActionCallBack callback) {
        request(callback, () -> RequestApi.resetPassword(new TypeToken<ResultWrapper<Object>>() {
        }.getType(), userName, password, code));
    }
}
