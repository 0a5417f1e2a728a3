package com.norlatro.layout.phone;

import static org.junit.Assert.assertNotNull;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.helper.ConfigManager;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.server.SdkServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the server stand-in, resets its store and logs test001 in (UserHelper holds the token). */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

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
        Result await() throws InterruptedException {
            for (int i = 0; i < 500 && code == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull("no callback", code);
            return this;
        }
    }

    UserInfo user;

    @BeforeClass
    public static void startServer() throws Exception {
        SdkServer.start();
    }

    @Before
    public void login() {
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        SdkServer.store().reset();
        user = new UserInfo();
        user.setUserName("test001");
        user.setToken(SdkServer.store().login("test001"));
        UserHelper.setUserInfo(user);
    }
}
