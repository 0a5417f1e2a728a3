/*
 * Checks for a newer patch from the SDK and current patch versions, and wraps the caller's
 * callback so that a success hands on only the patch version string instead of the whole
 * HotUpdataResponse.
 */
package com.norlatro.layout.phone.version;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.HotUpdataResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Asks for a newer patch: 1 with the new patch version (String).
 */
public class VersionChecker extends BaseModel {

    public VersionChecker(Context context) {
        super(context);
    }

    public void checkVersion(final ActionCallBack callback, final String sdkVersion, final String patchVersion) {
        request(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object obj) {
                // On code 1, obj is cast to HotUpdataResponse and reduced to getPatchVersion();
                // any other code passes obj through unchanged.
                callback.onActionResult(code, code == 1 ? ((HotUpdataResponse) obj).getPatchVersion() : obj);
            }
        }, () -> RequestApi.checkVersion(new TypeToken<ResultWrapper<HotUpdataResponse>>() {
        }.getType(), sdkVersion, patchVersion));
    }
}
