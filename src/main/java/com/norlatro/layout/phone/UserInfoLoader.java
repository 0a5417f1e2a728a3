package com.norlatro.layout.phone;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Loads the logged-in user's info: 1 with a UserInfo, else failure.
 */
public class UserInfoLoader extends BaseModel {

    public UserInfoLoader(Context context) {
        super(context);
    }

    /**
     * token null: the logged-in user.
     */
    public void load(final String token, ActionCallBack callback) {
        request(callback, () -> RequestApi.getUserInfo(new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType(), token));
    }
}
