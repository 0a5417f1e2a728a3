// Stand-in for the QY channel SDK's ad service (not served): there is never an ad to show.
package com.pgame.sdkall.ad;

import android.app.Activity;
import android.util.Log;

import com.pgame.sdkall.ad.callback.AdCallBack;

public class QYGame {
    private static QYGame instance;

    public static synchronized QYGame getInstace() {
        if (instance == null) {
            instance = new QYGame();
        }
        return instance;
    }

    public void Show_Ad(Activity activity, String adType, String orientation, String title, String adId, AdCallBack callBack) {
        callBack.onError("no ad for " + adId);
    }

    public void AdClose() {
        Log.i("QYGame", "AdClose: no ad shown");
    }
}
