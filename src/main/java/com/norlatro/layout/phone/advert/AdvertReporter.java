package com.norlatro.layout.phone.advert;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Reports a click on an advert at a position code; no result is handed back.
 */
public class AdvertReporter extends BaseModel {

    public AdvertReporter(Context context) {
        super(context);
    }

    /**
     * advert may be null (only the position is reported then).
     */
    public void report(final AdvertInfo advert, final String position) {
        request(null, () -> RequestApi.reportAdvert(new TypeToken<ResultWrapper<Object>>() {
        }.getType(), advert == null ? null : advert.getCarouselName(), position));
    }
}
