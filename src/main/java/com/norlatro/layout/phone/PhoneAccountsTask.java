package com.norlatro.layout.phone;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import java.util.ArrayList;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Checks a phone's SMS code and lists the accounts bound to it: 1 with an ArrayList<String> of user names.
 */
public class PhoneAccountsTask extends BaseModel {

    public PhoneAccountsTask(Context context) {
        super(context);
        showError = true;
    }

    public void verifyCode(final String phone, final String code, ActionCallBack callback) {
        request(callback, () -> RequestApi.getAccountsByCode(new TypeToken<ResultWrapper<ArrayList<String>>>() {
        }.getType(), phone, code));
    }
}
