/*
 * Checks whether a user, identified by token and agent_uid, has passed verification, using
 * RequestApi.getVerifyState on a background RequestTask. Only a verify state of "1" counts as
 * passed and yields action 1 with null. A missing body, any other state, or a request error shows
 * the message as a toast and yields action 2 with it. The callback is stored in a field, so a new
 * call also receives late results of an older request, which it cancels first.
 */
package com.norlatro.layout.phone;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.VerifyStateInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

public class VerifyStateTask extends BaseModel {

    private RequestTask requestTask;
    /**
     * Read by the handlers when results arrive, not captured per call.
     */
    private ActionCallBack callback;


    public VerifyStateTask(Context mContext) {
        super(mContext);
    }

    public void fetchVerifyState(ActionCallBack callback, final String token, final String agent_uid) {
        this.callback = callback;
        cancelTask();

        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<VerifyStateInfo> doInBackground() throws RequestException {
                try {
                    return RequestApi.getVerifyState(new TypeToken<ResultWrapper<VerifyStateInfo>>() {
                    }.getType(), token, agent_uid);
                } catch (Exception e) {
                    throw new RequestException("\u6570\u636e\u52a0\u8f7d\u5931\u8d25");
                }
            }

            @Override
            public void onSuccess(String show, Object obj) {
                VerifyStateInfo data = (VerifyStateInfo) obj;
                // For example, verifyState "0" or a null bean takes this branch even though the
                // request itself succeeded; the state is compared as the string "1".
                if (data == null || !"1".equals(data.getVerifyState())) {
                    // The same show text goes to both the toast and the caller; no fallback is
                    // substituted if it is empty.
                    ToastUtils.show(show);
                    if (VerifyStateTask.this.callback != null) {
                        VerifyStateTask.this.callback.onActionResult(2, show);
                    }
                } else {
                    if (VerifyStateTask.this.callback != null) {
                        VerifyStateTask.this.callback.onActionResult(1, null);
                    }
                }
            }

            @Override
            public void onError(String show, ResultWrapper rw) {
                ToastUtils.show(show);
                if (VerifyStateTask.this.callback != null) {
                    VerifyStateTask.this.callback.onActionResult(2, show);
                }
            }
        });
        // Runs on the shared thread pool when DeviceInfo.isFeatureAvailable() is true, and on the
        // default executor otherwise.
        if (DeviceInfo.isFeatureAvailable()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelTask() {
        // A finished request is left alone; otherwise onCancel asks it to stop.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
