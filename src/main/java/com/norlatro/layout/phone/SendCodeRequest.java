package com.norlatro.layout.phone;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Sends an SMS code to a phone: 1 = sent, else failure with the server message.
 */
public class SendCodeRequest extends BaseModel {

    public SendCodeRequest(Context context) {
        super(context);
        showError = true;
    }

    /**
     * loggedIn: the phone belongs to the logged-in user (bind, change, cancellation); false on
     * the logged-out forgot-password screen, where the phone must be bound to an account.
     */
    public void sendCode(final String phone, final boolean loggedIn, ActionCallBack callback) {
        request(callback, () -> RequestApi.sendCode(new TypeToken<ResultWrapper<Object>>() {
        }.getType(), phone, loggedIn, false));
    }
}
