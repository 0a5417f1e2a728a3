package com.norlatro.layout.phone;

import android.app.Activity;

import com.norlatro.layout.MixSdkTestBase;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.helper.ConfigManager;
import com.norlatro.layout.helper.UserHelper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** test001 logged in on the server stand-in (UserHelper holds the token). */
public abstract class ServerTestBase extends MixSdkTestBase<Activity> {

    /** What an ActionCallBack received. */
    static class Result implements ActionCallBack {
        volatile Integer code;
        Object data;

        @Override
        public void onActionResult(int resultCode, Object data) {
            this.data = data;
            this.code = resultCode;
        }

        /** Runs the main looper until the callback arrives. */
        Result await() {
            MixSdkTestBase.await(() -> code != null);
            return this;
        }
    }

    UserInfo user;

    @Before
    public void logInTest001() {
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        user = loggedIn("test001");
        UserHelper.setUserInfo(user);
    }
}
