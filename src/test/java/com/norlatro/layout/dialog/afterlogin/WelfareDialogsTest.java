/*
 * Checks that the explanation and gift-detail dialogs pass their close taps to the listener the
 * caller supplies, with both listeners sharing one counter. The gift dialog also shows the given
 * content under its fixed title.
 */
package com.norlatro.layout.dialog.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WelfareDialogsTest extends AfterLoginTestBase {

    @Test
    public void explanationAndGiftDetailCloseThroughCallersListener() {
        // A one-element array, so both lambdas can increment the same count.
        int[] closes = {0};
        DescriptionDialog explanation = new DescriptionDialog(activity, v -> closes[0]++);
        explanation.show();
        shown();
        click(explanation, "mixsdk_des_tv_close");
        assertEquals(1, closes[0]);
        // The close tap only calls the listener; the dialog itself stays open.
        assertTrue(explanation.isShowing());

        WelfareGiftDetailDialog gift = new WelfareGiftDetailDialog(activity, "", "100 gold", v -> closes[0]++);
        gift.show();
        shown();
        assertEquals("提示", text(gift, "mixsdk_welfare_gift_detail_title_tv"));
        assertEquals("100 gold", text(gift, "mixsdk_welfare_gift_detail_content_tv"));
        click(gift, "mixsdk_welfare_gift_detail_clsoe_iv");
        // The second close brings the shared count to 2.
        assertEquals(2, closes[0]);
    }
}
