/*
 * Tests the gift details page opened as the gift list would open it: pushed over the personal
 * centre with gift id 1 in its arguments. Every test waits for the details to load before acting.
 * Claiming with a bound phone returns a key, which the page shows in a code row and can copy; the
 * page's callback and the ObserverHub both report the outcome. Without a phone, the claim opens
 * phone binding. Leaving mid-request must keep the personal centre on top. A gift with no keys
 * turns the button into a restock request.
 */
package com.norlatro.layout.fragment.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.fragment.personal.PersonalCenterFragment;
import com.norlatro.layout.fragment.personal.ScreenTestBase;
import com.norlatro.layout.fragment.setting.BindOrChangeBindPhoneFragment;
import com.norlatro.layout.util.observer.ObserverHub;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class GiftDetailsFragmentTest extends ScreenTestBase {

    /**
     * Collects callback codes and hub notifications in the order they arrive, each prefixed so the
     * two sources can be told apart.
     */
    private final List<String> results = new ArrayList<>();

    /** Opens the details of gift "1" as the gift list does, and waits for them. */
    private GiftDetailsFragment openGift() throws Exception {
        // open shows the personal centre first, so going back from the details lands there.
        open();
        GiftDetailsFragment page = new GiftDetailsFragment();
        Bundle args = new Bundle();
        args.putString(GiftDetailsFragment.GIFT_ID_KEY, "1");
        page.setArguments(args);
        // Records each callback code as "callback" followed by the code.
        page.setCallBack((code, data) -> results.add("callback " + code));
        push(page);
        // The claim button's text is set only once the details load, so an empty label means they
        // have not loaded yet.
        await(() -> !text(page, "mixsdk_get_gift").isEmpty());
        return page;
    }

    @Test
    public void showsTheGiftAndGoesBack() throws Exception {
        GiftDetailsFragment page = openGift();
        assertEquals("礼包详情", text(page, "mixsdk_tv_title"));
        assertEquals("Starter pack", text(page, "mixsdk_show_gift_name"));
        assertEquals("2024-01-01至2030-12-31", text(page, "mixsdk_effective_date"));
        assertEquals("100 gold", text(page, "mixsdk_gift_content"));
        assertEquals("领 取", text(page, "mixsdk_get_gift"));
        // An unclaimed gift with stock shows the claim label and keeps the code row GONE.
        assertEquals(View.GONE, view(page, "mixsdk_gift_code_layout").getVisibility());
        view(page, "mixsdk_iv_back").performClick();
        assertTrue(top() instanceof PersonalCenterFragment);
    }

    @Test
    public void claimWithBoundPhoneShowsTheCodeWhichCopies() throws Exception {
        // Registered on the shared hub before the page opens and removed in finally, so it cannot
        // leak into other tests.
        Observer observer = (o, arg) -> results.add("hub " + arg);
        ObserverHub.getInstance().addObserver(observer);
        try {
            GiftDetailsFragment page = openGift();
            view(page, "mixsdk_get_gift").performClick();
            await(() -> results.contains("hub success"));
            // The key the store handed to test001 is the one the page must show and later copy.
            String key = store.gifts.get("1").receivedBy.get("test001");
            assertEquals(key, text(page, "mixsdk_gift_code_text"));
            assertTrue(results.contains("callback 1"));
            // The claim button hides asynchronously after the code row is filled, so the test
            // polls for it.
            await(() -> view(page, "mixsdk_get_gift").getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, view(page, "mixsdk_gift_code_layout").getVisibility());

            view(page, "mixsdk_gift_code_copy").performClick();
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(key, cm.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            ObserverHub.getInstance().deleteObserver(observer);
        }
    }

    @Test
    public void claimWithoutBoundPhoneOpensPhoneBinding() throws Exception {
        // Without a phone, the claim leads to phone binding and the store records no claim.
        account().phone = null;
        GiftDetailsFragment page = openGift();
        view(page, "mixsdk_get_gift").performClick();
        await(() -> top() instanceof BindOrChangeBindPhoneFragment);
        assertTrue(store.gifts.get("1").receivedBy.isEmpty());
    }

    @Test
    public void leavingBeforeTheUserInfoAnswerDropsIt() throws Exception {
        account().phone = null;
        GiftDetailsFragment page = openGift();
        view(page, "mixsdk_get_gift").performClick();
        // The sleep gives the claim's request time to start before the page is left.
        Thread.sleep(500);
        activity.goChildFragmentBack();
        // Applies the back navigation at once so that, after idle(), the check sees whether a late
        // answer pushed another screen.
        activity.getFragmentManager().executePendingTransactions();
        idle();
        assertTrue(top() instanceof PersonalCenterFragment);
    }

    @Test
    public void soldOutAsksForRestock() throws Exception {
        // With all keys cleared the gift is sold out: the button offers a restock request, and
        // tapping it shows a confirm dialog.
        store.gifts.get("1").keys.clear();
        GiftDetailsFragment page = openGift();
        assertEquals("补货申请", text(page, "mixsdk_get_gift"));
        view(page, "mixsdk_get_gift").performClick();
        assertTrue(latestDialog() instanceof ConfirmDialog);
        assertTrue(latestDialog().isShowing());
    }
}
