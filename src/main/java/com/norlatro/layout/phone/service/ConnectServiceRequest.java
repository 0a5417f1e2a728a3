/*
 * Reports a customer-service contact to the server with the server id, user name, role id and role
 * name, using the inherited BaseModel request and the caller's callback.
 */
package com.norlatro.layout.phone.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Tells the server that the user contacted customer service.
 */
public class ConnectServiceRequest extends BaseModel {

    public ConnectServiceRequest(Context context) {
        super(context);
    }

    /**
     * This public request overloads BaseModel's two-argument request, and the call inside resolves
     * to the inherited one by its argument count, not back to itself.
     */
    public void request(final String serverId, final String userName, final String roleId, final String roleName, ActionCallBack callback) {
        request(callback, () -> RequestApi.connectService(new TypeToken<ResultWrapper<Object>>() {
        }.getType(), serverId, userName, roleId, roleName));
    }
}
