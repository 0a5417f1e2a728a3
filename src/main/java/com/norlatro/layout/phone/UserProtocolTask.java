/*
 * Loads the user-protocol popup data from the given host through RequestApi.getUserProtocol, saves
 * it in UserHelper, and passes it to the caller as action 1. On failure no toast is shown, and the
 * caller gets action 2 with the server message or a fixed fallback text. A new fetch cancels an
 * unfinished earlier one, and the callback is captured per call rather than stored.
 */
package com.norlatro.layout.phone;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.UserProtocolPopInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.util.DeviceInfo;

public class UserProtocolTask extends BaseModel {


    private  RequestTask requestTask;
    public UserProtocolTask(Context context){
        super(context);
    }

    /**
     * The host is passed straight to the request. The callback must be non-null on success,
     * because onSuccess calls it without a check while onError checks it.
     */
    public void fetchUserProtocol(final ActionCallBack callback,final String host){
        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<UserProtocolPopInfo> doInBackground() throws RequestException {
                try {
                    return RequestApi.getUserProtocol(new TypeToken<ResultWrapper<UserProtocolPopInfo>>() {
                    }.getType(),host);
                } catch (Exception e) {
                    // The stack trace is always printed here, whatever the debug setting.
                    e.printStackTrace();
                    throw new RequestException("(MixSDK)\u7528\u6237\u534f\u8bae\u66f4\u65b0\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onSuccess(String show, Object obj) {
                UserProtocolPopInfo data = (UserProtocolPopInfo) obj;
                // The result is stored in UserHelper before the callback runs, so the callback can
                // already read it there; a null result is stored as well.
                UserHelper.setUserProtocolPopInfo(data);
                callback.onActionResult(1,data);
            }

            @Override
            public void onError(String show, ResultWrapper rw) {
                // An empty or null server message is replaced, so the caller always receives
                // non-empty text.
                if (TextUtils.isEmpty(show)) {
                    show = "(MixSDK)\u83b7\u53d6\u5b9e\u540d\u8ba4\u8bc1\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
                }
                if(callback != null){
                    callback.onActionResult(2, show);
                }
            }
        });
        if (DeviceInfo.isFeatureAvailable()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelTask(){
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
