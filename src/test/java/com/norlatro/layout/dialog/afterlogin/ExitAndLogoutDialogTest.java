/*
 * Covers the logout and exit dialogs that MixSDK shows. Each test calls open with the MixSDK
 * method, which shows a fresh dialog and returns it. Three cases are checked: tapping the advert,
 * tapping continue, and tapping exit. The advert tap records a click under a position and opens
 * the plugin activity. Continue only closes the dialog. Exit sends one event to the game and
 * clears the user. When the store has no adverts, each dialog hides the image and shows its text
 * instead.
 */
package com.norlatro.layout.dialog.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.helper.SharedPrefsHelper;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.main.MixSDK;

import org.junit.Test;

import java.util.Collections;

public class ExitAndLogoutDialogTest extends AfterLoginTestBase {

    /**
     * Runs the given MixSDK method, takes the dialog now shown and asserts that it is showing
     * before returning it.
     */
    private Dialog open(Runnable opener) {
        opener.run();
        Dialog dialog = shown();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The advert is tapped: its click is reported under position, its page opens and the dialog closes. */
    private void tapAdvert(Dialog dialog, String position) {
        // The advert image appears only after the adverts load, so the tap waits until it is
        // VISIBLE.
        await(() -> view(dialog, "mixsdk_iv_gif_logout_ad").getVisibility() == View.VISIBLE);
        click(dialog, "mixsdk_iv_gif_logout_ad");
        // Clicks are recorded as the position, a colon, then more text; the logout dialog reports
        // position 9 and the exit dialog position 10.
        await(() -> store.advertClicks.stream().anyMatch(c -> c.startsWith(position + ":")));
        // The advert's page opens in Float$TransPluginActivity, checked by the component class of
        // the next started intent.
        assertEquals(Float$TransPluginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutDialogShowsAdvertContinuesAndLogsOut() {
        // Each open call shows a new dialog, so the advert, continue and exit paths each begin
        // from a freshly shown one.
        tapAdvert(open(MixSDK::showLogoutDialog), "9");

        Dialog dialog = open(MixSDK::showLogoutDialog);
        click(dialog, "mixsdk_tv_continue");
        assertFalse(dialog.isShowing());
        // Continue closes the dialog without sending anything to the game.
        assertTrue(game.isEmpty());

        dialog = open(MixSDK::showLogoutDialog);
        click(dialog, "mixsdk_tv_exit");
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("logout"), game);
        assertNull(UserHelper.getUserInfo());
        // Auto-login is read with a default of true, so the assertion passes only if logout wrote
        // false.
        assertFalse(SharedPrefsHelper.getInstance(activity).getBooleanKey(SharedPrefsHelper.KEY_AUTO_LOGIN, true));
    }

    @Test
    public void exitDialogShowsAdvertContinuesAndExits() {
        tapAdvert(open(MixSDK::showExitDialog), "10");

        Dialog dialog = open(MixSDK::showExitDialog);
        GradientDrawable bar = (GradientDrawable) view(dialog, "mixsdk_ll_bottom").getBackground();
        // The exit dialog fills its bottom bar with the colour #FF6A00.
        assertEquals(Color.parseColor("#FF6A00"), bar.getColor().getDefaultColor());
        click(dialog, "mixsdk_tv_continue");
        assertFalse(dialog.isShowing());
        assertTrue(game.isEmpty());

        dialog = open(MixSDK::showExitDialog);
        click(dialog, "mixsdk_tv_exit");
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("exit"), game);
        assertNull(UserHelper.getUserInfo());
        // Exit clears both the user and the role info.
        assertNull(UserHelper.getRoleInfo());
    }

    @Test
    public void withoutAdvertTheMessageShows() {
        // With no adverts in the store, each dialog sets the image to INVISIBLE and shows its text
        // message once loading ends.
        store.adverts.clear();
        Dialog logout = open(MixSDK::showLogoutDialog);
        await(() -> view(logout, "mixsdk_tv_lable_logout").getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, view(logout, "mixsdk_iv_gif_logout_ad").getVisibility());
        Dialog exit = open(MixSDK::showExitDialog);
        await(() -> view(exit, "mixsdk_tv_msg_info").getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, view(exit, "mixsdk_iv_gif_logout_ad").getVisibility());
    }
}
