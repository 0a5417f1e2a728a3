/*
 * Claims a gift by id through RequestApi.receiveGift, passed as a deferred call with the caller's
 * callback to the inherited BaseModel request.
 */
package com.norlatro.layout.phone.gift;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.giftcenter.GetGiftBean;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Claims a gift for the logged-in user: 1 with a GetGiftBean holding its key.
 */
public class GiftReceiveLoader extends BaseModel {

    public GiftReceiveLoader(Context context) {
        super(context);
    }

    public void load(final String giftId, ActionCallBack callback) {
        // Although the method is named load, it calls receiveGift, so each call is a claim request
        // rather than a read.
        request(callback, () -> RequestApi.receiveGift(new TypeToken<ResultWrapper<GetGiftBean>>() {
        }.getType(), giftId));
    }
}
