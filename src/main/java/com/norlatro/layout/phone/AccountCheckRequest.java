package com.norlatro.layout.phone;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * One step of the account-cancellation check: 1 with a CodeResult for the next step, else the server reason.
 */
public class AccountCheckRequest extends BaseModel {

    public AccountCheckRequest(Context context) {
        super(context);
    }

    /**
     * All null: may the account be cancelled; then the step-1 code with the password, or with an
     * SMS code and the phone.
     */
    public void request(ActionCallBack callback, final String userCode, final String userPassword, final String replyCode, final String userPhone) {
        request(callback, () -> RequestApi.checkAccount(new TypeToken<ResultWrapper<CodeResult>>() {
        }.getType(), userCode, userPassword, replyCode, userPhone));
    }
}
