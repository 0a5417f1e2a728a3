package com.norlatro.layout.fragment.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.LoginManager;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.server.SdkServer;
import com.norlatro.server.Store;
import com.pudding.resloader.ReflectResource;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Plays the game: the server stand-in, MixSDK.init, test001 (phone 13800000000) logged in; the
 * screens are reached from the personal centre in the plug-in activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SettingTestBase {

    Store store;
    Store.Account account;
    Float$TransPluginActivity activity;
    /** What reached the game's SDK callback. */
    final List<String> game = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        SdkServer.start();
    }

    @Before
    public void logIn() {
        store = SdkServer.store();
        store.reset();
        account = store.accounts.get("test001");
        UserHelper.setUserInfo(null);
        UserHelper.setFloatInfo(null);
        UserHelper.setServerTimeInfo(null);
        MixSDK.init(Robolectric.buildActivity(Activity.class).setup().get(), new LoginManager.SdkCallback() {
            @Override
            public void onLogout() {
                game.add("logout");
            }

            @Override
            public void onExit() {
                game.add("exit");
            }
        });
        await(() -> UserHelper.getFloatBaseSettingInfo() != null && UserHelper.getServerTimeInfo().getNowTime1() != null);
        UserInfo user = new UserInfo();
        user.setUserName("test001");
        user.setAccount("test001");
        user.setToken(store.login("test001"));
        user.setBindingPhone(account.phone);
        UserHelper.setUserInfo(user);
    }

    @After
    public void closeDialogs() {
        SdkController.getInstance().resetState();
    }

    /** Opens the personal centre and taps its setting entry. */
    SettingFragment openSettings() {
        activity = Robolectric.buildActivity(Float$TransPluginActivity.class).setup().get();
        await(() -> activity.getWindow().getDecorView().findViewWithTag("setting") != null);
        activity.getWindow().getDecorView().findViewWithTag("setting").performClick();
        return (SettingFragment) top();
    }

    /** Opens account settings from the settings screen. */
    AccountSettingFragment openAccountSettings() {
        click(openSettings(), "mixsdk_rlay_item_account_setting");
        return (AccountSettingFragment) top();
    }

    Fragment top() {
        idle();
        int id = activity.getResources().getIdentifier("mixsdk_plugin_container", "id", activity.getPackageName());
        return activity.getFragmentManager().findFragmentById(id);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Fragment page, String idName) {
        T v = (T) ReflectResource.getInstance(page.getActivity()).getWidgetView(page.getView(), idName);
        assertTrue("no view " + idName, v != null);
        return v;
    }

    static String text(Fragment page, String idName) {
        return ((TextView) view(page, idName)).getText().toString();
    }

    static void type(Fragment page, String idName, String text) {
        ((TextView) view(page, idName)).setText(text);
    }

    static void click(Fragment page, String idName) {
        assertTrue(idName + " not clickable", view(page, idName).performClick());
        idle();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper until the condition holds (server answers come from worker threads);
     * the looper's clock follows the time waited.
     */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static View dialogView(String idName) {
        Dialog d = dialog();
        View v = d.findViewById(d.getContext().getResources().getIdentifier(idName, "id", "com.norlatro.sdk"));
        assertTrue("no view " + idName, v != null);
        return v;
    }
}
