package com.norlatro.layout.callback.function;

import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;

/**
 * Callback of RequestTask and JuheRequestTask: onPreExecute and the results run on the main
 * thread, doInBackground on a worker thread.
 */
public interface RequestCallBack {

    void onPreExecute();

    ResultWrapper doInBackground() throws RequestException;

    void onSuccess(String show, Object data);

    void onError(String show, ResultWrapper rw);
}
