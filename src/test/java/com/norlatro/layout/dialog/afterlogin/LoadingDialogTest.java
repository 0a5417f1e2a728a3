package com.norlatro.layout.dialog.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.server.SdkServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The real-name check before a payment (SdkController.verifyRecharge), with payments restricted. */
public class LoadingDialogTest extends AfterLoginTestBase {
    private int result;

    @Override
    protected void seed() {
        SdkServer.store().nowTime.addProperty("payRestrictStatus", "1");
    }

    @After
    public void removeReceiver() {
        SystemTimerReceiver.unregisterReceiver(activity);
    }

    private Dialog verify(String status) {
        SdkServer.store().accounts.get("test001").isIdVerified = status;
        result = 0;
        SdkController.getInstance().verifyRecharge(activity, (code, data) -> result = code);
        waitFor(() -> result != 0 || ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        return ShadowDialog.getLatestDialog();
    }

    private void acknowledge(Dialog prompt, String message) {
        assertEquals(message, ((TextView) view(prompt, "mixsdk_nomal_tv_message")).getText().toString());
        click(prompt, "mixsdk_nomal_tv_right");
        waitFor(() -> result != 0);
    }

    @Test
    public void unverifiedUserIsToldThenLoggedInAgain() {
        acknowledge(verify("0"), "您需要完成实名认证才可以继续支付");
        assertEquals(1, result);
    }

    @Test
    public void verifiedUserPaysAndRefusedUserDoesNot() {
        verify("1");
        assertEquals(1, result);
        assertTrue(SystemTimerReceiver.hasRegisterReceiver());

        acknowledge(verify("2"), "您当前实名认证尚未通过，无法发起支付");
        assertEquals(3, result);
        assertFalse(SystemTimerReceiver.hasRegisterReceiver());
    }
}
