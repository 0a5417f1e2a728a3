/*
 * Walks the forgot-password flow from the login dialog: ask for an SMS code for a phone, then
 * confirm with the code the server recorded. A phone bound to one account goes straight to the
 * new-password step; a phone bound to several first offers a choice. After a reset the login
 * dialog returns with the account and new password filled in, and only the chosen account's server
 * password changes. Server refusals each show one toast.
 */
package com.norlatro.layout.dialog.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordTest extends AccountTestBase {

    /** Login dialog → forgot password → phone and SMS code; returns step one. */
    private ForgotPasswordDialog verifyPhone(String phone) {
        guideAccepted();
        login();
        click(awaitShown(LoginDialog.class), "mixsdk_login_tv_forgot");
        ForgotPasswordDialog dialog = awaitShown(ForgotPasswordDialog.class);
        type(dialog, "mixsdk_forgot_et_account", phone);
        click(dialog, "mixsdk_forgot_tv_get_code");
        // The get-code button turns disabled right after the click, before the server has
        // answered.
        assertFalse(view(dialog, "mixsdk_forgot_tv_get_code").isEnabled());
        // The code is sent from a worker thread, so the test waits until the server has recorded
        // one before reading it.
        await(() -> store.lastCode(phone) != null);
        type(dialog, "mixsdk_forgot_et_code", store.lastCode(phone));
        click(dialog, "mixsdk_forgot_tv_confirm");
        return dialog;
    }

    @Test
    public void oneAccountGoesToNewPasswordThenLoginIsPrefilled() {
        ForgotPasswordDialog stepOne = verifyPhone("13800000000");
        ResetPasswordDialog reset = awaitShown(ResetPasswordDialog.class);
        // Step one closes once the reset step opens.
        assertFalse(stepOne.isShowing());

        // The spaces around the password are trimmed: the login field and the server both end up
        // with 654321.
        type(reset, "mixsdk_forgot_three_et_passwd", " 654321 ");
        click(reset, "mixsdk_forgot_three_tv_confirm");
        LoginDialog login = awaitShown(LoginDialog.class);
        assertEquals("test001", text(login, "mixsdk_login_et_account"));
        assertEquals("654321", text(login, "mixsdk_login_et_passwd"));
        assertEquals("654321", store.accounts.get("test001").password);
        assertFalse(reset.isShowing());
    }

    @Test
    public void severalAccountsGoToTheChoiceAndTheChosenOneIsReset() {
        // A second account on the same phone makes verification lead to the choice dialog.
        store.addAccount("player2", "pw2222", "13800000000");
        verifyPhone("13800000000");
        AccountSelectDialog choice = awaitShown(AccountSelectDialog.class);
        ListView list = view(choice, "mixsdk_forgot_two_username_lv");
        assertEquals(2, list.getCount());

        // Position 1 is the second entry, player2 here, as the filled login field below shows.
        list.performItemClick(null, 1, 1);
        click(choice, "mixsdk_forgot_two_tv_confirm");
        ResetPasswordDialog reset = awaitShown(ResetPasswordDialog.class);
        type(reset, "mixsdk_forgot_three_et_passwd", "newpw1");
        click(reset, "mixsdk_forgot_three_tv_confirm");
        LoginDialog login = awaitShown(LoginDialog.class);
        assertEquals("player2", text(login, "mixsdk_login_et_account"));
        assertEquals("newpw1", store.accounts.get("player2").password);
        // test001 keeps its password 123456; only the chosen account was reset.
        assertEquals("123456", store.accounts.get("test001").password);
    }

    @Test
    public void serverRefusalsAreShownOnce() {
        guideAccepted();
        login();
        click(awaitShown(LoginDialog.class), "mixsdk_login_tv_forgot");
        ForgotPasswordDialog dialog = awaitShown(ForgotPasswordDialog.class);
        // No account is bound to this phone, so the server refuses to send a code.
        type(dialog, "mixsdk_forgot_et_account", "13900000009");
        click(dialog, "mixsdk_forgot_tv_get_code");
        await(() -> "phone not bound to any account".equals(toast()));
        type(dialog, "mixsdk_forgot_et_account", "13800000000");
        // The phone is bound, but the code is wrong, so the server refuses verification.
        type(dialog, "mixsdk_forgot_et_code", "000000");
        click(dialog, "mixsdk_forgot_tv_confirm");
        await(() -> "wrong verification code".equals(toast()));
        // Two toasts in all, one for each refusal, so neither refusal was shown twice.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(dialog.isShowing());
    }
}
