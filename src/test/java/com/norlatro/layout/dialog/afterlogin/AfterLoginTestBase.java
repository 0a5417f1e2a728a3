package com.norlatro.layout.dialog.afterlogin;

import android.app.Activity;

import com.norlatro.layout.MixSdkTestBase;
import com.norlatro.layout.helper.UserHelper;

import org.junit.Before;

/** The game's activity with MixSDK initialised against the server stand-in and test001 logged in. */
public abstract class AfterLoginTestBase extends MixSdkTestBase<Activity> {

    @Before
    public void initSdkLoggedIn() {
        seed();
        UserHelper.setUserInfo(loggedIn("test001"));
        UserHelper.setServerTimeInfo(null);
        activity = initSdk(gameEvents);
        await(() -> UserHelper.getServerTimeInfo().getTopic_color() != null);
    }

    /** Changes to the server's data before the SDK loads its settings. */
    protected void seed() {
    }
}
