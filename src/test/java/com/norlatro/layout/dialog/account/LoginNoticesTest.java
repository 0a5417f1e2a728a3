/*
 * Checks the notices that come around login. A first run shows a guide whose continue button
 * counts down before it leads to login. After a password login, the server's agreement versions
 * decide whether a privacy consent or an update notice appears, and accepting it records the new
 * version on the account before the game hears of success. A saved auto-login shows a logging-in
 * notice with a switch back to login. A mandatory hot update hides the later button.
 */
package com.norlatro.layout.dialog.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norlatro.layout.helper.SharedPrefsHelper;
import com.norlatro.layout.main.MixSDK;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The guide, the consents after login, the logging-in notice and the hot-update prompt. */
public class LoginNoticesTest extends AccountTestBase {

    /** Logs test001 in from the login dialog. */
    private void loginTest001() {
        // With the guide marked accepted, login opens straight into the login dialog.
        guideAccepted();
        login();
        LoginDialog dialog = awaitShown(LoginDialog.class);
        type(dialog, "mixsdk_login_et_account", "test001");
        type(dialog, "mixsdk_login_et_passwd", "123456");
        ((android.widget.CheckBox) view(dialog, "mixsdk_register_nomal_cbx_agreement")).setChecked(true);
        click(dialog, "mixsdk_login_tv_confirm");
    }

    @Test
    public void firstRunGuideCountsDownThenContinueOpensLogin() {
        // Without guideAccepted(), the guide comes before the login dialog.
        login();
        PersonalInfoGuideDialog guide = awaitShown(PersonalInfoGuideDialog.class);
        assertTrue(text(guide, "mixsdk_auth_personal_Info_guide_text_content").contains("《用户协议》和《隐私政策》"));
        assertFalse(view(guide, "mixsdk_auth_personal_Info_guide_tv_continue").isEnabled());
        // wait() moves the looper clock; after one second the label shows a remaining count.
        wait(1);
        assertTrue(text(guide, "mixsdk_auth_personal_Info_guide_tv_continue").startsWith("同意并继续("));
        // Seven seconds in all end the countdown, and the label loses its count.
        wait(6);
        assertEquals("同意并继续", text(guide, "mixsdk_auth_personal_Info_guide_tv_continue"));
        click(guide, "mixsdk_auth_personal_Info_guide_tv_continue");
        assertFalse(guide.isShowing());
        awaitShown(LoginDialog.class);
    }

    @Test
    public void privacyConsentAtLoginIsReportedThenTheGameIsTold() {
        // test001 already holds the user agreement version from store.agreements.get(1)[1], so
        // only the privacy version is new and the privacy consent shows.
        store.accounts.get("test001").acceptedUser = store.agreements.get(1)[1];
        loginTest001();
        PrivacyAgreementDialog privacy = awaitShown(PrivacyAgreementDialog.class);
        assertFalse(view(privacy, "mixsdk_user_login_privacy_tv_continue").isEnabled());
        // Five seconds of looper time end this dialog's countdown.
        wait(5);
        assertEquals("同意并继续", text(privacy, "mixsdk_user_login_privacy_tv_continue"));
        click(privacy, "mixsdk_user_login_privacy_tv_continue");
        assertFalse(privacy.isShowing());
        // Waits both for the game's success and for the server to record the privacy version as
        // accepted.
        await(() -> !game.isEmpty() && store.agreements.get(3)[1].equals(store.accounts.get("test001").acceptedPrivacy));
        assertEquals("[success test001]", game.toString());
    }

    @Test
    public void agreementUpdateNoticeShowsTheChangedAgreementAndContinueLogsIn() {
        // Only the user agreement is outdated, so the notice shows its text and hides the privacy
        // text.
        store.accounts.get("test001").acceptedPrivacy = store.agreements.get(3)[1];
        loginTest001();
        UserProtocolUpdateDialog notice = awaitShown(UserProtocolUpdateDialog.class);
        assertEquals(View.VISIBLE, view(notice, "mixsdk_user_protocol_text_content").getVisibility());
        assertEquals(View.GONE, view(notice, "mixsdk_privacy_protocol_text_content").getVisibility());
        // Seven seconds clear the countdown before continue is pressed.
        wait(7);
        click(notice, "mixsdk_auth_personal_Info_guide_tv_continue");
        assertFalse(notice.isShowing());
        await(() -> !game.isEmpty() && store.agreements.get(1)[1].equals(store.accounts.get("test001").acceptedUser));
    }

    @Test
    public void loggingInNoticeNamesTheAccountAndItsSwitchButtonOpensLogin() {
        saveAccounts("test001", "123456");
        // A saved account plus the auto-login and logged-in flags make login() start an automatic
        // login instead of showing the login dialog.
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(activity);
        prefs.saveBooleanKey(SharedPrefsHelper.KEY_AUTO_LOGIN, true);
        prefs.saveBooleanKey(SharedPrefsHelper.KEY_LOGGED_IN, true);
        guideAccepted();
        login();
        // Read with no wait: login() has shown this notice already.
        LoggingInDialog notice = (LoggingInDialog) latestDialog();
        assertEquals("test001，登录中……", text(notice, "mixsdk_logining_tv_account_status"));
        assertEquals(View.VISIBLE, view(notice, "mixsdk_logining_tv_switch").getVisibility());
        click(notice, "mixsdk_logining_tv_switch");
        assertFalse(notice.isShowing());
        awaitShown(LoginDialog.class);
        // Switching ends the automatic login; the game is told nothing.
        assertTrue(game.isEmpty());
    }

    @Test
    public void hotUpdatePromptHidesTheLaterButtonWhenMandatoryAndSwitchesToLoading() {
        // With the server's update marked mandatory, the prompt offers no later button.
        store.mandatoryUpdate = 1;
        List<Integer> results = new ArrayList<>();
        MixSDK.checkUpdate((code, data) -> results.add(code));
        HotUpdateDialog dialog = awaitShown(HotUpdateDialog.class);
        assertEquals(store.patchDesc, text(dialog, "mixsdk_hot_tv_message"));
        assertEquals(View.GONE, view(dialog, "mixsdk_hot_tv_left").getVisibility());
        click(dialog, "mixsdk_hot_tv_right");
        // The right button reports 1 to checkUpdate's callback at once; the dialog stays open and
        // shows loading in place of its buttons.
        assertEquals("[1]", results.toString());
        assertEquals(View.VISIBLE, view(dialog, "mixsdk_hot_layout_loading").getVisibility());
        assertEquals(View.GONE, view(dialog, "mixsdk_hot_layout_commit").getVisibility());
        assertTrue(dialog.isShowing());
    }
}
