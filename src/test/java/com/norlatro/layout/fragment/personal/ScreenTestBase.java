package com.norlatro.layout.fragment.personal;

import android.app.Fragment;

import com.google.gson.Gson;
import com.norlatro.layout.MixSdkTestBase;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.helper.ConfigManager;
import com.norlatro.layout.helper.UserHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Server stand-in with test001 logged in and the server's settings stored, as after a login;
 * screens are shown in the plugin activity.
 */
public abstract class ScreenTestBase extends MixSdkTestBase<Float$TransPluginActivity> {

    @Before
    public void logInWithServerSettings() {
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserHelper.setUserInfo(loggedIn("test001"));
        UserHelper.setServerTimeInfo(new Gson().fromJson(store.nowTime, NowTimeInfo.class));
        UserHelper.setFloatInfo(new Gson().fromJson(store.floatInfo, FloatInfoResponse.class));
    }

    /** Opens the plugin activity on its main page. */
    protected Float$TransPluginActivity open() {
        activity = Robolectric.buildActivity(Float$TransPluginActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Pushes a page as the screens do and shows it. */
    protected <T extends Fragment> T push(T fragment) {
        activity.goChildFragmentForword(fragment);
        idle();
        return fragment;
    }
}
