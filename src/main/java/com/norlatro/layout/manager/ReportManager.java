package com.norlatro.layout.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.bean.response.ResultWrapper;

/**
 * Reports a statistic to the SDK's server: a type code ("4" time on the personal centre, "6" time
 * on a web page) and its value.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void report(Context context, final String type, final String value) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                RequestApi.report(new TypeToken<ResultWrapper<Object>>() {
                }.getType(), type, value);
            } catch (Exception e) {
                Log.d("ReportManager", "report " + type + " failed: " + e.getMessage());
            }
        });
    }
}
