/*
 * Runs SdkController.verifyRecharge, the real-name check before payment, with payRestrictStatus
 * set to 1 in the server's time data. Each call sets the account's verification status and waits
 * for either the result callback or a confirm prompt. A verified account (status 1) gets code 1 at
 * once and leaves the timer receiver registered. A refused account (status 2) first sees a prompt,
 * then gets code 3 without the receiver.
 */
package com.norlatro.layout.dialog.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.receiver.SystemTimerReceiver;

import org.junit.After;
import org.junit.Test;

/** The real-name check before a payment (SdkController.verifyRecharge), with payments restricted. */
public class LoadingDialogTest extends AfterLoginTestBase {
    /**
     * Last code passed to the verify callback; 0 means none has arrived yet.
     */
    private int result;

    @Override
    protected void seed() {
        store.nowTime.addProperty("payRestrictStatus", "1");
    }

    @After
    public void removeReceiver() {
        // A passing check registers the timer receiver, so it is unregistered after each test to
        // keep it out of the next one.
        SystemTimerReceiver.unregisterReceiver(activity);
    }

    private Dialog verify(String status) {
        // Reset before each call, because the waits below treat any nonzero result as finished.
        account().isIdVerified = status;
        result = 0;
        SdkController.getInstance().verifyRecharge(activity, (code, data) -> result = code);
        // Stops as soon as the callback fires or a ConfirmDialog becomes the latest dialog,
        // whichever comes first.
        await(() -> result != 0 || latestDialog() instanceof ConfirmDialog);
        return latestDialog();
    }

    private void acknowledge(Dialog prompt, String message) {
        assertEquals(message, text(prompt, "mixsdk_nomal_tv_message"));
        // Tapping the right-hand button of the prompt is what lets the callback fire.
        click(prompt, "mixsdk_nomal_tv_right");
        await(() -> result != 0);
    }

    @Test
    public void verifiedUserPaysAndRefusedUserDoesNot() {
        verify("1");
        assertEquals(1, result);
        assertTrue(SystemTimerReceiver.hasRegisterReceiver());

        // Status 2 shows the prompt; after it is acknowledged, the result is 3 and the receiver is
        // gone.
        acknowledge(verify("2"), "您当前实名认证尚未通过，无法发起支付");
        assertEquals(3, result);
        assertFalse(SystemTimerReceiver.hasRegisterReceiver());
    }
}
