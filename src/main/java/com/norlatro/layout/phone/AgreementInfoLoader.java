package com.norlatro.layout.phone;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Loads an agreement document's address and update time (type 1 user agreement, 3 privacy policy): 1 with an AgreementInfo, else the server message.
 */
public class AgreementInfoLoader extends BaseModel {

    public AgreementInfoLoader(Context context) {
        super(context);
    }

    public void loadAgreementInfo(ActionCallBack callback, final int type) {
        request(callback, () -> RequestApi.getAgreementInfo(new TypeToken<ResultWrapper<AgreementInfo>>() {
        }.getType(), type));
    }
}
