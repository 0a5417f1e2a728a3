/*
 * Drives MixSDK through init and login under Robolectric against the local SdkServer. It seeds a
 * player account and then builds a bare Activity. It clicks through the guide screen and the login
 * dialog by resource id. It records every game callback in order. The run ends by checking the
 * callbacks, the stored token and the login dialog.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.dialog.account.LoginDialog;
import com.norlatro.layout.dialog.account.PersonalInfoGuideDialog;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.LoginManager;
import com.norlatro.server.SdkServer;
import com.norlatro.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * MixSDK start: plays the game with the server stand-in running. init, login; prints each screen
 * shown and the login result that reaches the game's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class MixSDKStart {
    /**
     * Callback events in arrival order; the final assertEquals compares the whole list, so any
     * extra event such as onLogout fails the run.
     */
    private final List<String> seen = new ArrayList<>();

    /**
     * Polls up to 500 times with 20 ms sleeps (about 10 s), idling the main looper each round so
     * results posted from network threads get delivered; fails with "timed out" if the condition
     * is still false.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Returns the latest dialog ShadowDialog saw, so the looper must be idled first or the
     * previous screen comes back.
     */
    static Dialog screen() {
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("screen shown: " + d.getClass().getSimpleName());
        return d;
    }

    /**
     * Looks the id up by name at run time; an unknown name gives 0, findViewById then gives null
     * and the cast or click that follows throws.
     */
    public static View view(Dialog d, String id) {
        return d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
    }

    @Test
    public void start() throws Exception {
        SdkServer.start();
        Store.Account player = SdkServer.store().addAccount("player01", "pass123", null);
        // Marks both seeded agreement times (index 1 of types 1 and 3) as accepted, so
        // Store.updated finds nothing newer and the login answer carries newProtocol "0" for both.
        player.acceptedUser = SdkServer.store().agreements.get(1)[1];
        player.acceptedPrivacy = SdkServer.store().agreements.get(3)[1];

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MixSDK.init(game, new LoginManager.SdkCallback() {
            public void onLogout() { seen.add("onLogout"); }
            public void onExit() { seen.add("onExit"); }
        });
        // Login is started only after init's server-time request has landed in UserHelper.
        waitFor(() -> UserHelper.getServerTimeInfo().getNowTime1() != null);
        System.out.println("init: server time " + UserHelper.getServerTimeInfo().getNowTime2());

        MixSDK.login(new LoginManager.LoginCallback() {
            public void onLoginSuccess(UserInfo user) {
                seen.add("onLoginSuccess " + user.getUserName());
                System.out.println("game callback: onLoginSuccess user=" + user.getUserName() + " token=" + user.getToken());
            }
            public void onLoginCancel() { seen.add("onLoginCancel"); }
        });
        ShadowLooper.idleMainLooper();
        Dialog guide = screen();
        assertTrue(guide instanceof PersonalInfoGuideDialog);
        // Moves the main looper clock 8 seconds forward so tasks the guide screen posted with a
        // delay run before its continue view is clicked.
        ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.SECONDS);
        view(guide, "mixsdk_auth_personal_Info_guide_tv_continue").performClick();
        ShadowLooper.idleMainLooper();

        Dialog login = screen();
        assertTrue(login instanceof LoginDialog);
        ((EditText) view(login, "mixsdk_login_et_account")).setText("player01");
        ((EditText) view(login, "mixsdk_login_et_passwd")).setText("pass123");
        ((CheckBox) view(login, "mixsdk_register_nomal_cbx_agreement")).setChecked(true);
        view(login, "mixsdk_login_tv_confirm").performClick();
        // The click sends the login request off the main thread, so the test waits for the first
        // callback rather than idling once.
        waitFor(() -> !seen.isEmpty());

        // Exactly one event: a success for player01, with no cancel, logout or exit.
        assertEquals(List.of("onLoginSuccess player01"), seen);
        assertNotNull(UserHelper.getUserInfo().getToken());
        assertTrue(!login.isShowing());
    }
}
