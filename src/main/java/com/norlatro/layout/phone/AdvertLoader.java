/*
 * Requests the advert for one position and hands the outcome unchanged to the caller's callback.
 */
package com.norlatro.layout.phone;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Loads the advert of a position: 1 with an AdvertInfo, else failure.
 */
public class AdvertLoader extends BaseModel {

    public AdvertLoader(Context context) {
        super(context);
    }

    public void load(ActionCallBack callback, final int position) {
        // The anonymous TypeToken keeps ResultWrapper<AdvertInfo> generic so the data parses as an
        // AdvertInfo; position is sent as given.
        request(callback, () -> RequestApi.getAdvert(new TypeToken<ResultWrapper<AdvertInfo>>() {
        }.getType(), position));
    }
}
