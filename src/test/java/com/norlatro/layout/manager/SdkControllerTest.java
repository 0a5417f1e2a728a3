/*
 * Robolectric tests that drive SdkController, PluginManager's host activity and PermissionUtil
 * through whole user flows, checked against the server Store from MixSdkTestBase. init runs before
 * each test: it sets up the SDK, waits for the server time and installs gameLogin as the login
 * callback. What the game is told therefore collects in the game list as strings such as "success
 * test001" or "cancel". Dialog steps are found with latestDialog and advanced by clicking child
 * views looked up by resource name. Each step waits with await until the expected dialog, game
 * entry or server state appears.
 */
package com.norlatro.layout.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;

import com.norlatro.layout.MixSdkTestBase;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.data.LocalDataCleaner;
import com.norlatro.layout.dialog.account.LoggingInDialog;
import com.norlatro.layout.dialog.account.PrivacyAgreementDialog;
import com.norlatro.layout.dialog.account.UserProtocolUpdateDialog;
import com.norlatro.layout.fragment.personal.PersonalCenterFragment;
import com.norlatro.layout.fragment.servicecenter.ServiceWebFragment;
import com.norlatro.layout.helper.SharedPrefsHelper;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.util.PermissionUtil;
import com.norlatro.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class SdkControllerTest extends MixSdkTestBase<Activity> {

    @Before
    public void init() {
        // initSdk returns the Activity that the later logins, dialogs, permission requests and
        // openWeb calls are given.
        activity = initSdk(null);
        // The server time info is filled in asynchronously after initialization, so later steps
        // wait until UserHelper reports a time value.
        await(() -> UserHelper.getServerTimeInfo().getNowTime1() != null);
        guideAccepted();
        // The callback is installed last, so every login outcome in the tests below is recorded in
        // game.
        LoginManager.getInstance().setLoginCallback(gameLogin);
    }

    /** Lets the dialog's countdown run out, then taps. */
    private static void clickAfterCountdown(Dialog d, String id) {
        wait(8);
        // view finds the child by its resource name, so these id strings must match the dialog
        // layouts or the lookup fails.
        view(d, id).performClick();
    }

    @Test
    public void changedAgreementsAreConfirmedAfterLoginOrCancelIt() {
        // test001 has accepted no agreement version yet, so a successful login shows the privacy
        // dialog and then the protocol update dialog before the game hears of it.
        SdkController.getInstance().onLoginSuccess(activity, loggedIn("test001"));
        await(() -> latestDialog() instanceof PrivacyAgreementDialog);
        clickAfterCountdown(latestDialog(), "mixsdk_user_login_privacy_tv_continue");
        await(() -> latestDialog() instanceof UserProtocolUpdateDialog);
        clickAfterCountdown(latestDialog(), "mixsdk_auth_personal_Info_guide_tv_continue");
        // The game is told of the login only after both dialogs are continued, so the test waits
        // for game to get its entry.
        await(() -> !game.isEmpty());
        assertEquals(List.of("success test001"), game);
        Store.Account a = account();
        // The accepted versions are saved on the server separately and may land after the game
        // callback, hence this second wait.
        await(() -> a.acceptedUser != null);
        // get(3)[1] must match acceptedPrivacy and get(1)[1] must match acceptedUser, which pairs
        // agreement keys 3 and 1 with the privacy and user agreements.
        assertEquals(store.agreements.get(3)[1], a.acceptedPrivacy);
        assertEquals(store.agreements.get(1)[1], a.acceptedUser);

        game.clear();
        // A fresh account also has nothing accepted, so the privacy dialog appears again, and this
        // time exit is chosen.
        store.addAccount("other01", "123456", null);
        SdkController.getInstance().onLoginSuccess(activity, loggedIn("other01"));
        await(() -> latestDialog() instanceof PrivacyAgreementDialog);
        clickAfterCountdown(latestDialog(), "mixsdk_user_login_privacy_tv_exit");
        assertEquals(List.of("cancel"), game);
        // Cancelling at the privacy dialog also clears the logged-in user.
        assertNull(UserHelper.getUserInfo());
    }

    @Test
    public void autoLoginShowsTheLoggingInNoticeAndReachesTheGame() {
        Store.Account a = account();
        // Marking the current versions as accepted keeps the agreement dialogs away, so the only
        // dialog in this flow is the logging-in notice.
        a.acceptedUser = store.agreements.get(1)[1];
        a.acceptedPrivacy = store.agreements.get(3)[1];
        // A saved account plus the auto-login and logged-in flags is what lets login() sign in
        // without asking for credentials.
        new LocalDataCleaner(activity).saveAccount("test001", "123456");
        SharedPrefsHelper.getInstance(activity).saveBooleanKey(SharedPrefsHelper.KEY_AUTO_LOGIN, true);
        SharedPrefsHelper.getInstance(activity).saveBooleanKey(SharedPrefsHelper.KEY_LOGGED_IN, true);
        login();
        // The notice is read straight after login() with no await, so it has to be shown before
        // the server answers.
        Dialog notice = latestDialog();
        assertTrue(notice instanceof LoggingInDialog);
        await(() -> !game.isEmpty());
        assertEquals(List.of("success test001"), game);
        // The notice is dismissed once the game has its result.
        assertFalse(notice.isShowing());
    }

    @Test
    public void grantingAPermissionGoesOnWithOne() {
        // A one-element array lets the lambda store the code, since a captured local must be
        // effectively final.
        final Integer[] result = new Integer[1];
        PermissionUtil.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, (code, data) -> result[0] = code);
        Dialog dialog = latestDialog();
        // The permission is granted before the right-hand button is pressed, so the check behind
        // the button finds it granted and reports code 1.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        view(dialog, "mixsdk_nomal_tv_right").performClick();
        assertEquals(Integer.valueOf(1), result[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pluginActivityStacksChildPagesOverTheMainPage() {
        // The user is set before the host is built, because its main page is the personal center.
        UserHelper.setUserInfo(loggedIn("test001"));
        Float$TransPluginActivity host = Robolectric.buildActivity(Float$TransPluginActivity.class).setup().get();
        // The container id is resolved by resource name at run time and then used to find the
        // fragment placed in it.
        Fragment main = host.getFragmentManager().findFragmentById(host.findViewById(
                host.getResources().getIdentifier("mixsdk_plugin_container", "id", host.getPackageName())).getId());
        assertTrue(main instanceof PersonalCenterFragment);
        // Building the host registers it with PluginManager under its class name.
        assertEquals(host, PluginManager.getInstance().getActivity(Float$TransPluginActivity.class.getName()));

        // Fragment transactions are committed asynchronously, so executePendingTransactions is
        // needed before checking that the child page hid the main page.
        host.goChildFragmentForword(new Fragment());
        host.getFragmentManager().executePendingTransactions();
        assertTrue(main.isHidden());
        // "6" is refused and "5" is accepted, and accepting it brings the main page back into
        // view.
        assertFalse(host.selectMainItemPage("6"));
        assertTrue(host.selectMainItemPage("5"));
        host.getFragmentManager().executePendingTransactions();
        assertFalse(main.isHidden());
        // With the main page showing, going back finishes the activity instead of popping a page.
        host.goChildFragmentBack();
        assertTrue(host.isFinishing());

        // Robolectric records the started intent rather than launching it, so the web host is
        // built by hand from getNextStartedActivity.
        ActivityRouter.openWeb(activity, "t", "http://127.0.0.1/x", true, -1, false);
        Float$TransPluginActivity web = Robolectric.buildActivity(Float$TransPluginActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(web.getFragmentManager().getFragments().get(0) instanceof ServiceWebFragment);
    }
}
