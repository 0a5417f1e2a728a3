package com.norlatro.layout.phone;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.AuditDaysInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Applies for the account cancellation with the step-2 code: 1 with an AuditDaysInfo, else the server message.
 */
public class AuditDaysRequest extends BaseModel {

    public AuditDaysRequest(Context context) {
        super(context);
    }

    public void request(ActionCallBack callback, final String code, final boolean isPassword) {
        request(callback, () -> RequestApi.applyCancellation(new TypeToken<ResultWrapper<AuditDaysInfo>>() {
        }.getType(), code, isPassword));
    }
}
