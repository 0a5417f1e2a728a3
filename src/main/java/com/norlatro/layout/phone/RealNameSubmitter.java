/*
 * Submits a name and ID number for an account, then reshapes the response data before the caller
 * sees it, because that data can be a JSON object or a plain value.
 */
package com.norlatro.layout.phone;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Submits real-name verification: 1 = verified; 5 = accepted; 2 with "1" (ID number invalid) or
 * "2" (ID number used by another account), or with a RealNameVerifiedInfo whose state "3" means
 * the check failed.
 */
public class RealNameSubmitter extends BaseModel {

    public RealNameSubmitter(Context context) {
        super(context);
    }

    public void submit(final ActionCallBack callback, final String realName, final String idCardNo, final String accountName) {
        request(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object obj) {
                // The data is requested as a raw JsonElement because its shape depends on the
                // outcome; any other obj, including null, passes through unchanged.
                if (obj instanceof JsonElement) {
                    JsonElement data = (JsonElement) obj;
                    // For example, an object with state "3" becomes a RealNameVerifiedInfo, while
                    // a primitive such as "2" is handed on as the string "2".
                    obj = data.isJsonObject() ? new Gson().fromJson(data, RealNameVerifiedInfo.class) : data.getAsString();
                }
                // The code is forwarded untouched; only obj is converted.
                callback.onActionResult(code, obj);
            }
        }, () -> RequestApi.submitRealName(new TypeToken<ResultWrapper<JsonElement>>() {
        }.getType(), realName, idCardNo, accountName));
    }
}
