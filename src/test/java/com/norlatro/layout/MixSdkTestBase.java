package com.norlatro.layout;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.helper.SharedPrefsHelper;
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
 * Plays the game against the server stand-in, which runs and is reset for each test: MixSDK.init in
 * the game's activity, login, the main looper, and the views of dialogs and pages found by id name.
 *
 * @param <A> the activity the test plays in (the game's, or the plug-in activity of the screens)
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MixSdkTestBase<A extends Activity> {

    protected Store store;
    protected A activity;
    /** What reached the game's callbacks: "success " + user name, "cancel", "logout", "exit". */
    protected final List<String> game = new ArrayList<>();

    /** The game's login callback. */
    protected final LoginManager.LoginCallback gameLogin = new LoginManager.LoginCallback() {
        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            game.add("success " + userInfo.getUserName());
        }

        @Override
        public void onLoginCancel() {
            game.add("cancel");
        }
    };

    /** The game's SDK callback. */
    protected final LoginManager.SdkCallback gameEvents = new LoginManager.SdkCallback() {
        @Override
        public void onLogout() {
            game.add("logout");
        }

        @Override
        public void onExit() {
            game.add("exit");
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        SdkServer.start();
    }

    @Before
    public void resetServer() {
        store = SdkServer.store();
        store.reset();
    }

    @After
    public void closeDialogs() {
        SdkController.getInstance().resetState();
    }

    /** The game's activity, with MixSDK initialised in it. */
    protected static Activity initSdk(LoginManager.SdkCallback callback) {
        Activity gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
        MixSDK.init(gameActivity, callback);
        return gameActivity;
    }

    /** Logs in as the game calls it. */
    protected void login() {
        MixSDK.login(gameLogin);
    }

    /** The user as the SDK holds it after a login on the server. */
    protected UserInfo loggedIn(String userName) {
        UserInfo user = new UserInfo();
        user.setUserName(userName);
        user.setToken(store.login(userName));
        return user;
    }

    /** The server's account test001 (phone 13800000000, password 123456). */
    protected Store.Account account() {
        return store.accounts.get("test001");
    }

    /** The personal-info guide was accepted on an earlier run. */
    protected void guideAccepted() {
        SharedPrefsHelper.getInstance(activity).saveBooleanKey("guide_accepted", true);
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets time pass on the main looper (countdowns). */
    protected static void wait(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Runs the main looper until the condition holds (server answers come from worker threads). */
    protected static void await(BooleanSupplier condition) {
        await(condition, 0);
    }

    /** As {@link #await(BooleanSupplier)}; the looper's clock moves on by clockStepMillis at each run (0: it stays). */
    protected static void await(BooleanSupplier condition, long clockStepMillis) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            if (clockStepMillis > 0) {
                ShadowLooper.idleMainLooper(clockStepMillis, TimeUnit.MILLISECONDS);
            } else {
                idle();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog shown last, once the main looper has run. */
    protected static Dialog shown() {
        idle();
        return latestDialog();
    }

    /** Waits until a dialog of that class is the latest one shown and showing. */
    protected static <T extends Dialog> T awaitShown(Class<T> type) {
        await(() -> type.isInstance(latestDialog()) && latestDialog().isShowing());
        return type.cast(latestDialog());
    }

    /** The page on top of the plug-in activity. */
    protected Fragment top() {
        idle();
        int id = activity.getResources().getIdentifier("mixsdk_plugin_container", "id", activity.getPackageName());
        return activity.getFragmentManager().findFragmentById(id);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Dialog dialog, String idName) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", "com.norlatro.sdk");
        T v = (T) dialog.findViewById(id);
        assertTrue("no view " + idName, v != null);
        return v;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Fragment page, String idName) {
        T v = (T) ReflectResource.getInstance(page.getActivity()).getWidgetView(page.getView(), idName);
        assertTrue("no view " + idName, v != null);
        return v;
    }

    protected static String text(Dialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    protected static String text(Fragment page, String idName) {
        return ((TextView) view(page, idName)).getText().toString();
    }

    protected static void type(Dialog dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    protected static void type(Fragment page, String idName, String text) {
        ((TextView) view(page, idName)).setText(text);
    }

    protected static void click(Dialog dialog, String idName) {
        assertTrue(idName + " not clickable", view(dialog, idName).performClick());
        idle();
    }

    protected static void click(Fragment page, String idName) {
        assertTrue(idName + " not clickable", view(page, idName).performClick());
        idle();
    }

    protected static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }
}
