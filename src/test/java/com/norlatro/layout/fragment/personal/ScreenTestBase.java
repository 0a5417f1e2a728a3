package com.norlatro.layout.fragment.personal;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.helper.ConfigManager;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.server.SdkServer;
import com.norlatro.server.Store;
import com.pudding.resloader.ReflectResource;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Server stand-in with test001 logged in and the server's settings stored, as after a login;
 * screens are shown in the plugin activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    protected Float$TransPluginActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        SdkServer.start();
    }

    @Before
    public void login() {
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        Store store = SdkServer.store();
        store.reset();
        UserInfo user = new UserInfo();
        user.setUserName("test001");
        user.setToken(store.login("test001"));
        UserHelper.setUserInfo(user);
        UserHelper.setServerTimeInfo(new Gson().fromJson(store.nowTime, NowTimeInfo.class));
        UserHelper.setFloatInfo(new Gson().fromJson(store.floatInfo, FloatInfoResponse.class));
    }

    protected static Store.Account account() {
        return SdkServer.store().accounts.get("test001");
    }

    /** Opens the plugin activity on its main page. */
    protected Float$TransPluginActivity open() {
        activity = Robolectric.buildActivity(Float$TransPluginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Pushes a page as the screens do and shows it. */
    protected <T extends Fragment> T push(T fragment) {
        activity.goChildFragmentForword(fragment);
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /** The page on top of the plugin activity. */
    protected Fragment top() {
        ShadowLooper.idleMainLooper();
        int id = activity.getResources().getIdentifier("mixsdk_plugin_container", "id", activity.getPackageName());
        return activity.getFragmentManager().findFragmentById(id);
    }

    protected static View view(Fragment page, String idName) {
        return ReflectResource.getInstance(page.getActivity()).getWidgetView(page.getView(), idName);
    }

    /** Runs the main looper until the condition holds (server answers arrive on it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
