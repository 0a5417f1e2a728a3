/*
 * Loads one gift's details by passing the gift id to RequestApi.getGiftDetails in a deferred call,
 * handed with the callback to the inherited BaseModel request.
 */
package com.norlatro.layout.phone.gift;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.giftcenter.GiftDetailsBean;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Loads one gift's details: 1 with a GiftDetailsBean.
 */
public class GiftDetailsLoader extends BaseModel {

    public GiftDetailsLoader(Context context) {
        super(context);
    }

    public void load(final String giftId, ActionCallBack callback) {
        // The TypeToken names ResultWrapper<GiftDetailsBean>, so the response type carries the
        // bean class.
        request(callback, () -> RequestApi.getGiftDetails(new TypeToken<ResultWrapper<GiftDetailsBean>>() {
        }.getType(), giftId));
    }
}
