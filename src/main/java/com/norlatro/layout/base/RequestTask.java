package com.norlatro.layout.base;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;

/**
 * Runs a RequestCallBack: onPreExecute, doInBackground off the main thread, then onSuccess with
 * the wrapper's message and data when the server reports success, else onError with the message
 * (a RequestException's message, with a null wrapper, when the request itself failed).
 */
public class RequestTask extends AsyncTask<Void, Void, ResultWrapper> {

    protected Context mContext;
    private final RequestCallBack callback;
    private String errorMessage;
    private volatile boolean cancelled;

    public RequestTask(Context context, RequestCallBack callback) {
        this.mContext = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    protected ResultWrapper doInBackground(Void... voids) {
        try {
            return callback.doInBackground();
        } catch (RequestException e) {
            errorMessage = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ResultWrapper rw) {
        if (cancelled) {
            return;
        }
        if (rw == null) {
            callback.onError(errorMessage, null);
        } else if (rw.isSuccess()) {
            callback.onSuccess(rw.getMsg(), payload(rw));
        } else {
            callback.onError(rw.getMsg(), rw);
        }
    }

    /**
     * What onSuccess receives: the wrapper's data.
     */
    protected Object payload(ResultWrapper rw) {
        return rw.getData();
    }

    /**
     * Stops the request; no callback runs afterwards.
     */
    public void onCancel() {
        cancelled = true;
        cancel(true);
    }
}
