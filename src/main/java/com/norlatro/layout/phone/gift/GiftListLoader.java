/*
 * Loads the user's gift list with no arguments, handing a deferred RequestApi.getGiftList call and
 * the callback to the inherited BaseModel request.
 */
package com.norlatro.layout.phone.gift;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.giftcenter.GiftItemBean;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

import java.util.List;

/**
 * Loads the user's gifts: 1 with a List of GiftItemBean.
 */
public class GiftListLoader extends BaseModel {

    public GiftListLoader(Context context) {
        super(context);
    }

    public void load(ActionCallBack callback) {
        // The nested TypeToken keeps the full List<GiftItemBean> element type, which a plain Class
        // object could not carry.
        request(callback, () -> RequestApi.getGiftList(new TypeToken<ResultWrapper<List<GiftItemBean>>>() {
        }.getType()));
    }
}
