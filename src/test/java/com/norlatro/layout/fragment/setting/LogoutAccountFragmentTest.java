/*
 * Tests the more-settings page and the three-step account cancellation it opens. checkedAccount
 * goes from account settings to step 1, confirms the shown account and waits for step 2. A test
 * then verifies the user by SMS code or by password. agreeAndApply finishes step 3: the server
 * marks the account "1" and a notice names the audit days before the game is told to log out. An
 * account that already has a cancellation pending is logged out without the steps.
 */
package com.norlatro.layout.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.fragment.servicecenter.ServiceWebFragment;
import com.norlatro.layout.helper.SharedPrefsHelper;
import com.norlatro.layout.helper.UserHelper;

import org.junit.Test;

/** More settings and the account cancellation it opens. */
public class LogoutAccountFragmentTest extends SettingTestBase {

    private void tapLogoutAccount() {
        click(openAccountSettings(), "mixsdk_safety_more");
        SafetyMoreFragment more = (SafetyMoreFragment) top();
        assertEquals("更多设置", text(more, "mixsdk_tv_title"));
        click(more, "mixsdk_safety_logout_account");
    }

    private LogoutAccountFragment checkedAccount() {
        tapLogoutAccount();
        // The cancellation page appears only after a wait, so the top is polled rather than read
        // at once.
        await(() -> top() instanceof LogoutAccountFragment);
        LogoutAccountFragment page = (LogoutAccountFragment) top();
        assertEquals("test001", text(page, "mixsdk_logout_account_step1_tv_account"));
        click(page, "mixsdk_logout_account_step1_tv_confirm");
        await(() -> view(page, "mixsdk_logout_account_step2").getVisibility() == View.VISIBLE);
        return page;
    }

    private static boolean shows(LogoutAccountFragment page, String id) {
        return view(page, id).getVisibility() == View.VISIBLE;
    }

    /** Step 3: agree and apply; the notice tells the audit days and logs out. */
    private void agreeAndApply(LogoutAccountFragment page, String days) {
        await(() -> shows(page, "mixsdk_logout_account_step3"));
        click(page, "mixsdk_logout_account_step3_tv_confirm");
        // Applying without the agreement box checked is refused with a toast.
        assertEquals("(MixSDK)请先阅读并同意《账号注销协议》", toast());
        ((CheckBox) view(page, "mixsdk_logout_account_step3_cbx_agreement")).setChecked(true);
        click(page, "mixsdk_logout_account_step3_tv_confirm");
        // The notice carries the server's audit days, for example 请在15天内 by default, or 7 when
        // store.auditDays is set.
        await(() -> latestDialog() instanceof ConfirmDialog && latestDialog().isShowing()
                && text(latestDialog(), "mixsdk_nomal_tv_message").contains("请在" + days + "天内"));
        assertEquals("1", account().cancellationStatus);
        assertTrue(view(latestDialog(), "mixsdk_nomal_tv_right").performClick());
        idle();
        // The game receives exactly one logout event. The logged-in flag must be cleared; the
        // default of true makes a missing key fail too.
        assertEquals("[logout]", game.toString());
        assertFalse(SharedPrefsHelper.getInstance(activity).getBooleanKey(SharedPrefsHelper.KEY_LOGGED_IN, true));
    }

    @Test
    public void cancelVerifiedBySmsCode() {
        LogoutAccountFragment page = checkedAccount();
        // SMS verification is the default view of step 2, with the masked bound phone as its
        // target.
        assertTrue(shows(page, "mixsdk_logout_account_step2_layout_confim_code"));
        assertEquals("接收验证码的手机号:138****0000", text(page, "mixsdk_logout_account_step2_code_tv_tip"));
        click(page, "mixsdk_logout_account_step2_tv_confirm");
        assertEquals("(MixSDK)请输入验证码", toast());
        click(page, "mixsdk_logout_account_step2_tv_get_code");
        await(() -> store.lastCode("13800000000") != null);
        type(page, "mixsdk_logout_account_step2_et_code", store.lastCode("13800000000"));
        click(page, "mixsdk_logout_account_step2_tv_confirm");
        agreeAndApply(page, "15");
    }

    @Test
    public void cancelVerifiedByPasswordAfterAWrongOne() {
        // Set before the flow, so the step 3 notice reads 7 days.
        store.auditDays = "7";
        LogoutAccountFragment page = checkedAccount();
        // Switching to password shows its layout and hides the code layout.
        click(page, "mixsdk_logout_account_step2_tv_check_passwd");
        assertTrue(shows(page, "mixsdk_logout_account_step2_layout_confim_passwd"));
        assertFalse(shows(page, "mixsdk_logout_account_step2_layout_confim_code"));
        click(page, "mixsdk_logout_account_step2_tv_confirm_passwd");
        assertEquals("(MixSDK)请输入密码", toast());
        type(page, "mixsdk_logout_account_step2_passwd_et_code", "654321");
        click(page, "mixsdk_logout_account_step2_tv_confirm_passwd");
        await(() -> "wrong password".equals(toast()));
        type(page, "mixsdk_logout_account_step2_passwd_et_code", "123456");
        click(page, "mixsdk_logout_account_step2_tv_confirm_passwd");
        await(() -> shows(page, "mixsdk_logout_account_step3"));
        // The agreement link opens a web page on top; going back returns to step 3 for
        // agreeAndApply.
        click(page, "mixsdk_logout_account_step3_tv_agreement_text");
        ServiceWebFragment web = (ServiceWebFragment) top();
        assertEquals("账号注销协议", text(web, "mixsdk_tv_title"));
        activity.goChildFragmentBack();
        agreeAndApply(page, "7");
    }

    @Test
    public void pendingCancellationLogsOutAtOnce() {
        // Status "1" means a request is already pending, so tapping the entry logs out at once and
        // clears the user info.
        account().cancellationStatus = "1";
        tapLogoutAccount();
        await(() -> !game.isEmpty());
        assertEquals("[logout]", game.toString());
        assertEquals(null, UserHelper.getUserInfo());
    }
}
