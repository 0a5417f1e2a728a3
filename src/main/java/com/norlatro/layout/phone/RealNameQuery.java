/*
 * Fetches the real-name verification record for one user name and hands the outcome to the
 * caller's callback.
 */
package com.norlatro.layout.phone;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Loads the stored real-name state: 1 with a RealNameVerifiedInfo.
 */
public class RealNameQuery extends BaseModel {

    public RealNameQuery(Context context) {
        super(context);
    }

    public void query(ActionCallBack callback, final String userName) {
        // The user name is sent as given, and the anonymous TypeToken keeps
        // ResultWrapper<RealNameVerifiedInfo> generic so the data parses into that bean.
        request(callback, () -> RequestApi.getRealNameInfo(new TypeToken<ResultWrapper<RealNameVerifiedInfo>>() {
        }.getType(), userName));
    }
}
