/*
 * When the account's cancellation status is "1", the cancellation page offers to withdraw the
 * request. Confirming with the dialog's right button makes the server set the status to "0", and
 * the page returns to settings.
 */
package com.norlatro.layout.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CancellationFragmentTest extends SettingTestBase {

    @Test
    public void withdrawAfterConfirming() {
        account().cancellationStatus = "1";
        SettingFragment settings = openSettings();
        activity.goChildFragmentForword(new CancellationFragment());
        CancellationFragment page = (CancellationFragment) top();
        assertEquals("注销账号", text(page, "mixsdk_tv_title"));
        click(page, "mixsdk_cancellation_confirm");
        assertTrue(view(latestDialog(), "mixsdk_nomal_tv_right").performClick());
        await(() -> "(MixSDK)注销申请已撤销".equals(toast()));
        assertEquals("0", account().cancellationStatus);
        assertEquals(settings, top());
    }
}
