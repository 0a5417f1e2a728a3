package com.norlatro.layout.base;

import android.content.Context;
import android.os.AsyncTask;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;

/**
 * Base of the request models: holds the context and runs one request at a time.
 */
public class BaseModel {

    protected Context mContext;

    /**
     * The failure message is shown here, for the screens that show none themselves.
     */
    protected boolean showError;

    private RequestTask requestTask;

    public BaseModel(Context context) {
        this.mContext = context;
    }

    /**
     * One server call, run off the main thread.
     */
    protected interface Call {
        ResultWrapper call() throws Exception;
    }

    /**
     * Runs call and reports on the main thread: 1 with the wrapper's data on success; otherwise
     * the server's result code (2 when there is none) with the data, or the message when there
     * is no data, shown first when showError is set. Starting a new request cancels the pending
     * one.
     */
    protected void request(final ActionCallBack callback, final Call call) {
        cancel();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return call.call();
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)network error: " + e.getMessage());
                }
            }

            @Override
            public void onSuccess(String show, Object data) {
                if (callback != null) {
                    callback.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String show, ResultWrapper rw) {
                if (showError) {
                    ToastUtils.show(show);
                }
                if (callback != null) {
                    int code = rw == null ? 2 : rw.getCode();
                    callback.onActionResult(code, rw != null && rw.getData() != null ? rw.getData() : show);
                }
            }
        });
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stops the pending request; its callback is not called.
     */
    public void cancel() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
