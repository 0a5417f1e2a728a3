/*
 * Tests the phone page reached from account settings in its two forms. Binding applies when the
 * account has no phone and takes the password, a new phone and its code. Changing applies when a
 * phone is bound and takes a code sent to the old phone, then the new phone and its code. sendCode
 * taps a send button, checks that the countdown started and waits for the code the server stored
 * for that phone, which the test types back. Results are checked on the server account, in
 * UserHelper and in the masked number on account settings.
 */
package com.norlatro.layout.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.norlatro.layout.helper.UserHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BindOrChangeBindPhoneFragmentTest extends SettingTestBase {

    /**
     * Set by openBindPhone, so tests can wait for the page to pop back to this exact instance.
     */
    private AccountSettingFragment settings;

    private BindOrChangeBindPhoneFragment openBindPhone() {
        settings = openAccountSettings();
        click(settings, "mixsdk_bing_phone");
        return (BindOrChangeBindPhoneFragment) top();
    }

    /** Taps the send button and waits for the code the server sent to the phone. */
    private String sendCode(BindOrChangeBindPhoneFragment page, String button, String phone) {
        click(page, button);
        // The button is disabled and shows 60s as soon as it is tapped, before the server answers.
        assertFalse(view(page, button).isEnabled());
        assertEquals("60s", text(page, button));
        // Polls the server's record for this phone, because the code is stored later than the
        // click.
        await(() -> store.lastCode(phone) != null);
        return store.lastCode(phone);
    }

    @Test
    public void bindPhoneWithPasswordAndCode() {
        // The phone is cleared both on the server and in UserHelper, so the page opens as 绑定手机
        // rather than 换绑手机.
        account().phone = null;
        UserHelper.getUserInfo().setBindingPhone(null);
        BindOrChangeBindPhoneFragment page = openBindPhone();
        assertEquals("绑定手机", text(page, "mixsdk_tv_title"));
        type(page, "mixsdk_old_password", "123456");
        type(page, "mixsdk_new_phone", "13900000001");
        type(page, "mixsdk_new_verification_code", sendCode(page, "mixsdk_send_new_verification_code", "13900000001"));
        click(page, "mixsdk_confirm");
        await(() -> top() == settings);
        assertEquals("13900000001", account().phone);
        assertEquals("13900000001", UserHelper.getUserInfo().getBindingPhone());
        // 13900000001 keeps 139 and 0001 when masked, giving 139****0001.
        assertEquals("139****0001", text(settings, "mixsdk_phone_num"));
    }

    @Test
    public void leavingBeforeTheAnswerDropsIt() throws Exception {
        account().phone = null;
        UserHelper.getUserInfo().setBindingPhone(null);
        BindOrChangeBindPhoneFragment page = openBindPhone();
        type(page, "mixsdk_old_password", "123456");
        type(page, "mixsdk_new_phone", "13900000001");
        type(page, "mixsdk_new_verification_code", sendCode(page, "mixsdk_send_new_verification_code", "13900000001"));
        // The page is popped while the bind request is still outstanding; the sleep gives the
        // request time to start.
        view(page, "mixsdk_confirm").performClick();
        Thread.sleep(500);
        activity.goChildFragmentBack();
        // Makes the pop take effect before idle() runs the queued main-thread work; settings must
        // still be on top after the late answer.
        activity.getFragmentManager().executePendingTransactions();
        idle();
        assertEquals(settings, top());
    }

    @Test
    public void changeBoundPhoneWithBothCodes() {
        BindOrChangeBindPhoneFragment page = openBindPhone();
        assertEquals("换绑手机", text(page, "mixsdk_tv_title"));
        // In change mode, the current phone 13800000000 is shown masked.
        assertEquals("138****0000", text(page, "mixsdk_show_phone"));
        // The old code goes to the bound phone and the new code to the new one; the server keeps
        // the codes per phone.
        type(page, "mixsdk_old_verification_code", sendCode(page, "mixsdk_send_old_verification_code", "13800000000"));
        type(page, "mixsdk_new_phone", "13900000002");
        type(page, "mixsdk_new_verification_code", sendCode(page, "mixsdk_send_new_verification_code", "13900000002"));
        click(page, "mixsdk_confirm");
        await(() -> top() == settings);
        assertEquals("13900000002", account().phone);
        assertEquals("139****0002", text(settings, "mixsdk_phone_num"));
    }

    @Test
    public void changeBoundPhoneChecksItsInputInOrder() {
        BindOrChangeBindPhoneFragment page = openBindPhone();
        click(page, "mixsdk_confirm");
        assertEquals("(MixSDK)请输入当前绑定手机的验证码", toast());
        type(page, "mixsdk_old_verification_code", "123456");
        click(page, "mixsdk_confirm");
        assertEquals("(MixSDK)请输入手机号", toast());
        // Ten digits, one short, so the format check fails.
        type(page, "mixsdk_new_phone", "1390000000");
        click(page, "mixsdk_confirm");
        assertEquals("(MixSDK)请输入正确的手机号", toast());
        type(page, "mixsdk_new_phone", "13800000000");
        click(page, "mixsdk_confirm");
        assertEquals("(MixSDK)新旧手机号一致", toast());
        type(page, "mixsdk_new_phone", "13900000003");
        click(page, "mixsdk_confirm");
        assertEquals("(MixSDK)请输入新手机的验证码", toast());
        assertEquals("13800000000", account().phone);
    }

    @Test
    public void sendCodeRefusesAMalformedPhoneAndStopsTheCountdownOnFailure() {
        BindOrChangeBindPhoneFragment page = openBindPhone();
        // A malformed number: the send is refused locally, the countdown never starts and no code
        // is stored.
        type(page, "mixsdk_new_phone", "2390000000");
        click(page, "mixsdk_send_new_verification_code");
        assertEquals("(MixSDK)请输入正确的手机号", toast());
        assertEquals("获取验证码", text(page, "mixsdk_send_new_verification_code"));
        assertNull(store.lastCode("2390000000"));
        // the session has expired: the server refuses, the button comes back
        store.accounts.clear();
        click(page, "mixsdk_send_old_verification_code");
        await(() -> view(page, "mixsdk_send_old_verification_code").isEnabled());
        assertEquals("获取验证码", text(page, "mixsdk_send_old_verification_code"));
    }

    @Test
    public void wrongCodeShowsTheServerMessageOnce() {
        account().phone = null;
        UserHelper.getUserInfo().setBindingPhone(null);
        BindOrChangeBindPhoneFragment page = openBindPhone();
        type(page, "mixsdk_old_password", "123456");
        type(page, "mixsdk_new_phone", "13900000001");
        type(page, "mixsdk_new_verification_code", "000000");
        // Counting toasts before and after proves that the server's error is shown exactly once.
        int shown = ShadowToast.shownToastCount();
        click(page, "mixsdk_confirm");
        await(() -> "wrong verification code".equals(toast()));
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(page, top());
    }
}
