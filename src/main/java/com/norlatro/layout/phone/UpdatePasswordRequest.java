/*
 * Changes the logged-in user's password by passing the old and new password to
 * RequestApi.updatePassword inside a deferred call, which the inherited BaseModel request receives
 * together with the caller's callback.
 */
package com.norlatro.layout.phone;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Changes the logged-in user's password: 1 = changed, else the server message.
 */
public class UpdatePasswordRequest extends BaseModel {

    public UpdatePasswordRequest(Context context) {
        super(context);
    }

    public void updatePassword(final String oldPassword, final String newPassword, ActionCallBack callback) {
        // The anonymous TypeToken subclass keeps the generic ResultWrapper<Object> type at run
        // time.
        request(callback, () -> RequestApi.updatePassword(new TypeToken<ResultWrapper<Object>>() {
        }.getType(), oldPassword, newPassword));
    }
}
