/*
 * Sends the edits in a UserMsgEditInfo to the server through RequestApi.updateUserInfo on a
 * background RequestTask. On success the caller gets action 1 with the parsed data. On failure a
 * toast shows the server message or a fixed fallback, and the caller gets action 2 with null.
 * Starting an update cancels an unfinished earlier one.
 */
package com.norlatro.layout.phone;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.SdkConfig;

public class UserInfoUpdateTask extends BaseModel {

    /**
     * Package-private; holds the latest update request so cancelTask can stop it.
     */
    RequestTask requestTask;

    public UserInfoUpdateTask(Context mContext) {
        super(mContext);
    }

    /**
     * The callback is captured per call rather than stored, so each request reports to the
     * callback it was started with. It must not be null, because both handlers call it without a
     * check.
     */
    public void updateUserInfo(final UserMsgEditInfo userMsgEditInfo, final ActionCallBack callback) {
        cancelTask();

        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return RequestApi.updateUserInfo(new TypeToken<ResultWrapper>() {
                    }.getType(), userMsgEditInfo);
                } catch (Exception e) {
                    // Stack traces are printed only when SdkConfig.isDebug is set; either way the
                    // caller sees the same fixed message.
                    if (SdkConfig.isDebug) {
                        e.printStackTrace();
                    }
                    throw new RequestException("\u7528\u6237\u4fe1\u606f\u66f4\u65b0\u5931\u8d25");
                }
            }

            @Override
            public void onSuccess(String show, Object obj) {

                callback.onActionResult(1, obj);
            }

            @Override
            public void onError(String show, ResultWrapper rw) {
                if (TextUtils.isEmpty(show)) {
                    ToastUtils.show("(MixSDK)\u7528\u6237\u4fe1\u606f\u66f4\u65b0\u5931\u8d25\uff01");
                } else {
                    ToastUtils.show(show);
                }
                callback.onActionResult(2, null);
            }

        });
        // Always runs on AsyncTask's shared thread pool, with no device feature check.
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
