// Stand-in for the QY channel SDK's init parameters (not served).
package com.pgame.sdkall.entity;

import android.content.Context;

public class SdkInitInfo {
    private Context mCtx;

    public Context getmCtx() {
        return mCtx;
    }

    public void setmCtx(Context mCtx) {
        this.mCtx = mCtx;
    }
}
