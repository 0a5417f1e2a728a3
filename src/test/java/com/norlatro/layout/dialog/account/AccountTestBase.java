package com.norlatro.layout.dialog.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.data.LocalDataCleaner;
import com.norlatro.layout.helper.SharedPrefsHelper;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.LoginManager;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.server.SdkServer;
import com.norlatro.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Plays the game: the server stand-in, an Activity, MixSDK.init, and login as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {

    Activity activity;
    Store store;
    /** What reached the game's login callback. */
    final List<String> game = new ArrayList<>();
    UserInfo loggedIn;

    @BeforeClass
    public static void startServer() throws Exception {
        SdkServer.start();
    }

    @Before
    public void setUpGame() {
        store = SdkServer.store();
        store.reset();
        UserHelper.setUserInfo(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MixSDK.init(activity, null);
        await(() -> UserHelper.getServerTimeInfo().getNowTime1() != null);
    }

    @After
    public void tearDownGame() {
        SdkController.getInstance().resetState();
    }

    /** The personal-info guide was accepted on an earlier run. */
    void guideAccepted() {
        SharedPrefsHelper.getInstance(activity).saveBooleanKey("guide_accepted", true);
    }

    /** Accounts saved on the device by earlier logins: account, password, … (the last is the latest). */
    void saveAccounts(String... accountsAndPasswords) {
        LocalDataCleaner saved = new LocalDataCleaner(activity);
        for (int i = 0; i < accountsAndPasswords.length; i += 2) {
            saved.saveAccount(accountsAndPasswords[i], accountsAndPasswords[i + 1]);
        }
        saved.cleanUp();
    }

    /** The server has no agreement versions, so a login asks for no consent. */
    void noAgreementUpdates() {
        store.agreements.clear();
    }

    void login() {
        MixSDK.login(new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                loggedIn = userInfo;
                game.add("success " + userInfo.getUserName());
            }

            @Override
            public void onLoginCancel() {
                game.add("cancel");
            }
        });
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets time pass on the main looper (countdowns). */
    static void wait(int seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The dialogs drop clicks within 1000 ms (wall clock) of the last one. */
    static void throttle() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds (server answers come from worker threads). */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static Dialog shown() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until a dialog of that class is the latest one shown and showing. */
    static <T extends Dialog> T awaitShown(Class<T> type) {
        await(() -> type.isInstance(shown()) && shown().isShowing());
        return type.cast(shown());
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Dialog dialog, String idName) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", "com.norlatro.sdk");
        T v = (T) dialog.findViewById(id);
        assertTrue("no view " + idName, v != null);
        return v;
    }

    static String text(Dialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    static void type(Dialog dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    static void click(Dialog dialog, String idName) {
        assertTrue(idName + " not clickable", view(dialog, idName).performClick());
        idle();
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }
}
