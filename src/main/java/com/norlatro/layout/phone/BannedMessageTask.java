/*
 * Fetches one page of banned-message data through RequestApi.getBannedMessages on a background
 * RequestTask and reports the outcome through an ActionCallBack. Success gives action 1 with the
 * BannedMessageBean, and failure gives action 2 with the display message. Each call to
 * fetchBannedMessage first stops any unfinished earlier request. The callback is kept in a field
 * and read only when results arrive, so a newer call's callback also receives any result an older
 * task still delivers.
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
import com.norlatro.layout.bean.BannedMessageBean;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

public class BannedMessageTask extends BaseModel {

    private RequestTask requestTask;
    private ActionCallBack callback;

    public BannedMessageTask(Context mContext) {
        super(mContext);
    }

    public void fetchBannedMessage(final int page,final int size,ActionCallBack callback) {
        // Stored before cancelling and starting, because the result handlers read this field
        // rather than the parameter.
        this.callback = callback;
        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<BannedMessageBean> doInBackground() throws RequestException {
                try {
                    return RequestApi.getBannedMessages(new TypeToken<ResultWrapper<BannedMessageBean>>() {
                    }.getType(), page,size);
                } catch (Exception e) {
                    // Any failure of the call, including parsing, becomes one RequestException
                    // with a fixed message, so the original cause is not passed on.
                    throw new RequestException("\u6570\u636e\u52a0\u8f7d\u5931\u8d25");
                }
            }

            @Override
            public void onSuccess(String show, Object obj) {
                BannedMessageBean data = (BannedMessageBean) obj;
                // A successful response without a body still counts as a failure: the message is
                // toasted and action 2 is reported with it.
                if (data != null ) {
                    if (BannedMessageTask.this.callback != null) {
                        BannedMessageTask.this.callback.onActionResult(1, data);
                    }
                } else {
                    ToastUtils.show(show);
                    if (BannedMessageTask.this.callback != null) {
                        BannedMessageTask.this.callback.onActionResult(2, show);
                    }
                }
            }

            @Override
            public void onError(String show, ResultWrapper rw) {
                ToastUtils.show(show);
                if (BannedMessageTask.this.callback != null) {
                    BannedMessageTask.this.callback.onActionResult(2, show);
                }
            }
        });
        // When the check is true, the task runs on AsyncTask's shared thread pool and can run
        // alongside other tasks; otherwise execute() uses AsyncTask's default executor.
        if (DeviceInfo.isFeatureAvailable()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelTask() {
        // Tasks already FINISHED are left alone; a pending or running task is asked to stop
        // through onCancel.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
