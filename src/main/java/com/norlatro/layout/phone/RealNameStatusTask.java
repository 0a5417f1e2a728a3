/*
 * Asks the server, through RequestApi.notifyRealNameRefresh, to refresh the user's real-name
 * verification status, and reports back through a stored ActionCallBack without showing any toast.
 * Success passes the response data as action 1, and any failure passes action 2 with null. A new
 * call cancels an unfinished earlier request and replaces the callback that both handlers read.
 */
package com.norlatro.layout.phone;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.ExchangeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

public class RealNameStatusTask extends BaseModel {

    private RequestTask requestTask;
    private ActionCallBack callback;

    public RealNameStatusTask(Context mContext) {
        super(mContext);
    }

    public void fetchRealNameStatus(ActionCallBack callback) {
        this.callback = callback;
        cancelTask();

        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<ExchangeInfo> doInBackground() throws RequestException {
                try {
                    // The TypeToken names a raw ResultWrapper, with no body type given.
                    return RequestApi.notifyRealNameRefresh(new TypeToken<ResultWrapper>() {
                    }.getType());
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)\u901a\u77e5\u670d\u52a1\u7aef\u53bb\u91cd\u65b0\u83b7\u53d6\u5b9e\u540d\u8ba4\u8bc1\u72b6\u6001\u5931\u8d25");
                }
            }

            @Override
            public void onSuccess(String show, Object data) {
                if (RealNameStatusTask.this.callback != null) {
                    // The data is forwarded unchecked, so the callback may receive null with
                    // action 1.
                    RealNameStatusTask.this.callback.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String show, ResultWrapper rw) {
                if (RealNameStatusTask.this.callback != null) {
                    // The error message and wrapper are dropped; the caller only learns that the
                    // request failed.
                    RealNameStatusTask.this.callback.onActionResult(2, null);
                }
            }
        });
        if (DeviceInfo.isFeatureAvailable()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
