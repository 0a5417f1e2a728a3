/*
 * Lists the server's gifts in the gift list, including a second gift with no keys. It then checks
 * that tapping a row pushes the details page with that gift's id, which goes on to load the gift's
 * name.
 */
package com.norlatro.layout.fragment.personal;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.layout.fragment.gift.GiftDetailsFragment;
import com.norlatro.layout.fragment.gift.MyGiftFragment;
import com.norlatro.server.Store;

import org.junit.Test;

public class MyGiftFragmentTest extends ScreenTestBase {

    @Test
    public void listsTheServersGiftsAndOpensTheDetails() throws Exception {
        // A gift with no keys, so its row reports a remaining count of 0.
        Store.Gift soldOut = new Store.Gift();
        soldOut.name = "VIP pack";
        store.gifts.put("7", soldOut);
        open();
        MyGiftFragment page = push(new MyGiftFragment());
        LinearLayout list = (LinearLayout) view(page, "mixsdk_gift_list");
        await(() -> list.getChildCount() == 2);
        // Each row shows the name, two spaces and the remaining count; the seeded gift has three
        // keys left.
        assertEquals("Starter pack  剩余3", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("VIP pack  剩余0", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, view(page, "mixsdk_gift_empty").getVisibility());

        // Tapping the second row must push details for gift 7, carried under GIFT_ID_KEY in the
        // arguments.
        list.getChildAt(1).performClick();
        Fragment details = top();
        assertEquals(GiftDetailsFragment.class, details.getClass());
        assertEquals("7", details.getArguments().getString(GiftDetailsFragment.GIFT_ID_KEY));
        await(() -> "VIP pack".equals(text(details, "mixsdk_show_gift_name")));
    }
}
