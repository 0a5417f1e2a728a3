/*
 * Covers login through another app and the login dialog's agreement links. The first test goes
 * from an uninstalled auth app (install prompt, toast) to an installed one found through an intent
 * filter. It then sends answer broadcasts, which count only when they carry the request's state.
 * The second test checks each link loads its configured URL in a UserAgreementDialog, and that
 * back closes only that page.
 */
package com.norlatro.layout.dialog.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;

import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.helper.ConfigManager;

import org.junit.Test;

public class AuthAppAndAgreementTest extends AccountTestBase {

    @Test
    public void authAppLoginWithoutTheAppOffersItsInstallThenATokenFromItLogsIn() {
        // Skips the first-run guide and any consent, so the login dialog is the first dialog
        // shown.
        guideAccepted();
        noAgreementUpdates();
        login();
        click(awaitShown(LoginDialog.class), "mixsdk_login_tv_other");
        OtherAppAuthDialog dialog = awaitShown(OtherAppAuthDialog.class);

        click(dialog, "mixsdk_login_other_layout_fun");
        // No activity can handle the auth request yet, so the dialog asks to install the app.
        ConfirmDialog install = awaitShown(ConfirmDialog.class);
        assertEquals("你还未安装番茄Fun，请先安装", text(install, "mixsdk_nomal_tv_message"));
        click(install, "mixsdk_nomal_tv_right");
        assertFalse(install.isShowing());
        assertEquals("(MixSDK)请下载浏览器", toast());

        // With the auth app installed, the request opens it.
        ComponentName app = new ComponentName("com.ylwl.market", "com.ylwl.market.Auth");
        // An activity with a filter for this scheme makes the request resolvable, so the same
        // click now starts that activity instead of the prompt.
        IntentFilter scheme = new IntentFilter();
        scheme.addCategory(Intent.CATEGORY_DEFAULT);
        scheme.addDataScheme("ylhzmarket");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, scheme);
        click(dialog, "mixsdk_login_other_layout_fun");
        // The request URI carries this package's name and a state value; the state is copied into
        // the answers below.
        Uri request = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals(activity.getPackageName(), request.getQueryParameter("packagename"));

        // It answers by broadcast with the request's state: a refusal keeps the dialog, a token
        // logs in. An answer without that state, which any app can send, is ignored.
        Intent answer = new Intent("ylhzmarket.otherapp.auth").putExtra("packagename", activity.getPackageName());
        // This answer has result 1 and a valid token but no state, so it is ignored and the dialog
        // stays open.
        activity.sendBroadcast(new Intent(answer).putExtra("result", "1").putExtra("username", "test001")
                .putExtra("token", store.login("test001")));
        idle();
        assertTrue(dialog.isShowing());
        // answer itself gains the state here, so every later copy of it carries the state too.
        answer.putExtra("state", request.getQueryParameter("state"));
        // Result 2 with the right state is a refusal: a toast, and the dialog stays for another
        // try.
        activity.sendBroadcast(new Intent(answer).putExtra("result", "2"));
        idle();
        assertEquals("您取消了授权", toast());
        assertTrue(dialog.isShowing());
        // Result 1 with the state and a fresh server token closes the dialog; the game's callback
        // comes later, so the test awaits it.
        activity.sendBroadcast(answer.putExtra("result", "1").putExtra("username", "test001")
                .putExtra("token", store.login("test001")));
        idle();
        assertFalse(dialog.isShowing());
        await(() -> !game.isEmpty());
        assertEquals("[success test001]", game.toString());
    }

    @Test
    public void agreementLinksOpenTheirPagesAndBackClosesThem() {
        guideAccepted();
        login();
        LoginDialog login = awaitShown(LoginDialog.class);
        click(login, "mixsdk_register_nomal_tv_agreement");
        UserAgreementDialog page = awaitShown(UserAgreementDialog.class);
        WebView web = view(page, "mixsdk_user_agreement_web");
        // The loaded URL is the configured address followed by a pid parameter with an empty value
        // in this setup.
        assertEquals(ConfigManager.getInstance().getString("USER_AGREEMENT") + "?pid=", shadowOf(web).getLastLoadedUrl());
        click(page, "mixsdk_user_agreement_iv_back");
        assertFalse(page.isShowing());

        click(login, "mixsdk_register_nomal_tv_privacy");
        page = awaitShown(UserAgreementDialog.class);
        web = view(page, "mixsdk_user_agreement_web");
        assertEquals(ConfigManager.getInstance().getString("PRIVACY_AGREEMENT") + "?pid=", shadowOf(web).getLastLoadedUrl());
        // The privacy page opens over the login dialog, which keeps showing.
        assertTrue(login.isShowing());
    }
}
