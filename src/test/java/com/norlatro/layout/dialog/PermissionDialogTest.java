/*
 * Drives PermissionUtil's one-permission-at-a-time walk, answering each PermissionDialog with its
 * left button (cancel) or its right button followed by a simulated system answer, and checks the
 * codes handed to the callback. A walk with no system refusal reports 1, a refusal reports 2, and
 * with retry a refusal lets the walk go on.
 */
package com.norlatro.layout.dialog;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.norlatro.layout.dialog.afterlogin.AfterLoginTestBase;
import com.norlatro.layout.util.PermissionUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The permission walk of PermissionUtil through SdkController's PermissionDialog. */
public class PermissionDialogTest extends AfterLoginTestBase {
    /**
     * Codes the callbacks received, in order; JUnit builds a new instance for each test, so the
     * list starts empty every time.
     */
    private final List<Integer> codes = new ArrayList<>();

    /**
     * shown() idles the looper first, so a dialog posted by the previous step is the latest; the
     * title check proves which permission of the walk is being asked.
     */
    private Dialog dialogFor(String title) {
        Dialog dialog = shown();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        assertEquals(title, text(dialog, "mixsdk_nomal_tv_title"));
        return dialog;
    }

    /** The right button asks the system, which answers as the user chose. */
    private void ask(Dialog dialog, String permission, boolean grant) {
        click(dialog, "mixsdk_nomal_tv_right");
        // The right button attaches this request fragment under a fixed tag; finding it shows the
        // system prompt was asked for.
        Fragment request = activity.getFragmentManager().findFragmentByTag("com.pudding.permission_new.request");
        assertNotNull(request);
        // Granting in the shadow application makes later checks see the permission as held, so a
        // second request for it can skip the dialog.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        // Robolectric shows no system prompt, so the answer is handed to the fragment's result
        // callback directly.
        request.onRequestPermissionsResult(1, new String[]{permission},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
    }

    @Test
    public void cancelMovesOnAndGrantReportsOne() {
        PermissionUtil.requestPermissions(activity, new String[]{CAMERA, RECORD_AUDIO}, (c, d) -> codes.add(c));
        Dialog camera = dialogFor("允许开启你的“相机”授权");
        // Cancelling the camera step reports nothing yet; the walk moves on to audio.
        click(camera, "mixsdk_nomal_tv_left");
        assertFalse(camera.isShowing());
        Dialog audio = dialogFor("允许开启你的“录像”授权");
        ask(audio, RECORD_AUDIO, true);
        assertFalse(audio.isShowing());
        // A single callback with code 1 for the whole walk, even though camera was cancelled.
        assertEquals(Arrays.asList(1), codes);

        // RECORD_AUDIO is held now, so this request reports 1 at once with no dialog and no click.
        PermissionUtil.requestPermissions(activity, new String[]{RECORD_AUDIO}, (c, d) -> codes.add(c));
        assertEquals(Arrays.asList(1, 1), codes);
    }

    @Test
    public void refusalReportsTwoWithTip() {
        PermissionUtil.requestPermissions(activity, new String[]{CAMERA, RECORD_AUDIO}, (c, d) -> codes.add(c));
        Dialog camera = dialogFor("允许开启你的“相机”授权");
        // A system refusal of the first permission ends the walk: code 2 with a toast, and audio
        // is never asked.
        ask(camera, CAMERA, false);
        assertFalse(camera.isShowing());
        assertEquals(Arrays.asList(2), codes);
        assertNotNull(toast());
    }

    @Test
    public void retryWalkGoesOnAfterRefusalAndEndsByRetry() {
        PermissionUtil.requestPermissionsWithRetry(activity, new String[]{CAMERA, RECORD_AUDIO}, (c, d) -> codes.add(c), true);
        ask(dialogFor("允许开启你的“相机”授权"), CAMERA, false);
        // With retry, the refusal shows no toast and the walk is not over.
        assertNull(toast());
        // The looper clock moves 200 ms so the next step, which comes from a delayed post, can
        // show.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // after a refusal the rest of the walk runs with retry false: cancelling the last reports 2
        click(dialogFor("允许开启你的“录像”授权"), "mixsdk_nomal_tv_left");
        assertEquals(Arrays.asList(2), codes);

        // A new retry walk with no earlier refusal: cancelling its only step reports 1, unlike the
        // 2 above.
        PermissionUtil.requestPermissionsWithRetry(activity, new String[]{RECORD_AUDIO}, (c, d) -> codes.add(c), true);
        click(dialogFor("允许开启你的“录像”授权"), "mixsdk_nomal_tv_left");
        assertEquals(Arrays.asList(2, 1), codes);
    }
}
