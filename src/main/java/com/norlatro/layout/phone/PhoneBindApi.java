package com.norlatro.layout.phone;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Binds a phone to the logged-in account or changes the bound phone: 1 = done.
 */
public class PhoneBindApi extends BaseModel {

    public PhoneBindApi(Context context) {
        super(context);
        showError = true;
    }

    public void bindPhone(final String phone, final String code, final String password, ActionCallBack callback) {
        request(callback, () -> RequestApi.bindPhone(new TypeToken<ResultWrapper<Object>>() {
        }.getType(), phone, code, password));
    }

    /**
     * Both codes go in one request; the phone changes only when both pass.
     */
    public void changePhone(final String oldPhone, final String oldCode, final String newPhone, final String newCode, ActionCallBack callback) {
        request(callback, () -> RequestApi.changePhone(new TypeToken<ResultWrapper<Object>>() {
        }.getType(), oldPhone, oldCode, newPhone, newCode));
    }
}
