/*
 * Exercises the login dialog itself. Confirm checks, in this order, an empty account, then an
 * unticked agreement, then the server's answer. A wrong password keeps the dialog and tells the
 * game nothing; the right one reports success and puts the account first in the saved list. Saved
 * accounts show a selector whose popup fills both fields. The advert line is loaded, reported to
 * the server on click and opened as a web page. fillAccount overwrites the fields and hides the
 * selector.
 */
package com.norlatro.layout.dialog.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norlatro.layout.data.LocalDataCleaner;
import com.norlatro.layout.fragment.servicecenter.ServiceWebFragment;
import com.norlatro.layout.manager.SdkController;

import org.junit.Test;

public class LoginDialogTest extends AccountTestBase {

    @Test
    public void loginRefusesEmptyFieldsUntickedAgreementAndWrongPasswordThenReachesTheGame() {
        guideAccepted();
        noAgreementUpdates();
        login();
        LoginDialog dialog = awaitShown(LoginDialog.class);
        // No accounts are saved in this test, so the selector arrow is hidden.
        assertEquals(View.GONE, view(dialog, "mixsdk_login_iv_account_select").getVisibility());

        click(dialog, "mixsdk_login_tv_confirm");
        assertEquals("(MixSDK)请输入账号", toast());
        type(dialog, "mixsdk_login_et_account", "test001");
        type(dialog, "mixsdk_login_et_passwd", "wrong1");
        // Every confirm after the first is preceded by throttle(), because the dialog drops clicks
        // within a second of the last one.
        throttle();
        click(dialog, "mixsdk_login_tv_confirm");
        // Account and password are filled now, so the refusal moves on to the unticked agreement.
        assertEquals("(MixSDK)请先阅读并同意《用户协议》和《隐私政策》", toast());

        this.<CheckBox>view(dialog, "mixsdk_register_nomal_cbx_agreement").setChecked(true);
        throttle();
        click(dialog, "mixsdk_login_tv_confirm");
        // The server's refusal comes back on a worker thread and shows as a toast, so the test
        // waits for it.
        await(() -> "wrong account or password".equals(toast()));
        assertTrue(dialog.isShowing());
        assertTrue(game.isEmpty());

        type(dialog, "mixsdk_login_et_passwd", "123456");
        throttle();
        click(dialog, "mixsdk_login_tv_confirm");
        await(() -> !game.isEmpty());
        assertEquals("[success test001]", game.toString());
        assertFalse(dialog.isShowing());
        LocalDataCleaner saved = new LocalDataCleaner(activity);
        // After success test001 is at index 0 of the saved accounts.
        assertEquals("test001", saved.getAccountList().get(0).getAccount());
        saved.cleanUp();
    }

    @Test
    public void savedAccountIsPickedFromThePopup() {
        // player2 is saved first and test001 last, so test001 is the latest.
        saveAccounts("player2", "secret2", "test001", "123456");
        guideAccepted();
        login();
        LoginDialog dialog = awaitShown(LoginDialog.class);
        assertEquals(View.VISIBLE, view(dialog, "mixsdk_login_iv_account_select").getVisibility());

        type(dialog, "mixsdk_login_et_account", "player2");
        click(dialog, "mixsdk_login_iv_account_select");
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(
                activity.getResources().getIdentifier("mixsdk_layout_pop_account_lv", "id", "com.norlatro.sdk"));
        // Both saved accounts are listed even though player2 was typed, so typing does not filter
        // the popup.
        assertEquals(2, list.getCount());
        // Position 1 is player2, the older save, since the list puts the latest account first.
        list.performItemClick(null, 1, 1);
        idle();
        assertEquals("player2", text(dialog, "mixsdk_login_et_account"));
        assertEquals("secret2", text(dialog, "mixsdk_login_et_passwd"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void advertMarqueeShowsAndItsClickIsReportedAndOpened() {
        guideAccepted();
        login();
        LoginDialog dialog = awaitShown(LoginDialog.class);
        // The advert comes from the server after the dialog shows; its layout turns visible only
        // then.
        await(() -> view(dialog, "mixsdk_login_layout_advert").getVisibility() == View.VISIBLE);
        assertEquals("Welcome to the game", text(dialog, "mixsdk_login_tv_advert"));

        click(dialog, "mixsdk_login_tv_advert");
        await(() -> !store.advertClicks.isEmpty());
        // The server has recorded one click for advert 1.
        assertEquals("[1:null]", store.advertClicks.toString());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertTrue(web.getStringExtra(ServiceWebFragment.KEY_URL).endsWith("/advert/1"));
    }

    @Test
    public void fillAccountFillsTheFieldsAndHidesTheSelector() {
        saveAccounts("player2", "secret2", "test001", "123456");
        guideAccepted();
        login();
        LoginDialog dialog = awaitShown(LoginDialog.class);

        // Called on the controller's login dialog, which is the one being shown.
        SdkController.getInstance().getLoginDialog().fillAccount("newone", "");
        assertEquals("newone", text(dialog, "mixsdk_login_et_account"));
        assertEquals("", text(dialog, "mixsdk_login_et_passwd"));
        // Two accounts are saved, yet fillAccount hides the selector.
        assertEquals(View.GONE, view(dialog, "mixsdk_login_iv_account_select").getVisibility());
    }
}
