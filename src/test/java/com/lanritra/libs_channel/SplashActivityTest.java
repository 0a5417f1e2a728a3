/*
 * Starts whichever activity the manifest marks as launcher and accepts its terms dialog with the
 * positive button. It then checks that the activity starts ChannelSDKStart.GameActivity and
 * finishes itself.
 */
package com.lanritra.libs_channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import start.ChannelSDKStart;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void launcherAgreeStartsTheMainActivityAndFinishes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the test follows the class the
        // manifest declares instead of naming it; with no launcher the intent is null and the next
        // line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // The dialog has to be showing already, because setup() has driven the activity through
        // create, start and resume.
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effects may be posted to the main looper; idling runs them before the
        // started intent is read.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChannelSDKStart.GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
