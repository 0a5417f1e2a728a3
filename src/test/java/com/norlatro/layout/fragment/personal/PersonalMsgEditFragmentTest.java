/*
 * Tests the profile editor pushed over the personal centre. Saving a nickname updates both the
 * account and the local user info and returns to the centre. A photo from the camera, and one
 * picked from the gallery, is uploaded to a local OSS endpoint, and the resulting URL is saved as
 * the avatar. It also checks that cropping a gallery image passes its URI on with read permission.
 */
package com.norlatro.layout.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.util.CameraUtil;
import com.norlatro.server.SdkServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

public class PersonalMsgEditFragmentTest extends ScreenTestBase {

    /**
     * Sets the local nickname to test001 before opening, so the edit field can be checked against
     * it.
     */
    private PersonalMsgEditFragment openEdit() {
        UserHelper.getUserInfo().setNikeName("test001");
        open();
        return push(new PersonalMsgEditFragment());
    }

    /**
     * Writes a 60 by 40 JPEG at quality 90, used as the captured or picked photo.
     */
    private static void writeJpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void nicknameIsSavedAndThePageCloses() throws Exception {
        PersonalMsgEditFragment page = openEdit();
        EditText nick = (EditText) view(page, "mixsdk_edit_et_nickname");
        // The field is filled in from the local user info.
        assertEquals("test001", nick.getText().toString());
        nick.setText("Hero");
        view(page, "mixsdk_edit_tv_save").performClick();
        await(() -> top() instanceof PersonalCenterFragment);
        // Saving updates both the account and the local user info.
        assertEquals("Hero", account().nikeName);
        assertEquals("Hero", UserHelper.getUserInfo().getNikeName());
    }

    @Test
    public void avatarFromCameraOrGalleryIsUploadedAndSaved() throws Exception {
        // Points the OSS endpoint at a local server started here, whose port then appears in the
        // saved URL.
        UserHelper.getServerTimeInfo().getAliOSSData().setEndPoint("127.0.0.1:" + SdkServer.start() + "/oss");
        // The CAMERA permission is granted so that tapping the camera button starts the capture
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PersonalMsgEditFragment page = openEdit();
        ShadowActivity host = shadowOf(activity);

        view(page, "mixsdk_edit_tv_camera").performClick();
        ShadowActivity.IntentForResult camera = host.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test writes the capture to mixsdk_avatar.jpg in the cache directory, which is where
        // the page reads it after the result arrives.
        writeJpeg(new File(activity.getCacheDir(), "mixsdk_avatar.jpg"));
        // the host activity hands the camera's result to the page
        page.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        await(() -> UserHelper.getUserInfo().getAvatarPicture() != null);
        String first = account().avatarPicture;
        // The saved URL must be https on the local host and port, under oss/CloudPhoto, named
        // image_ plus word characters with a jpeg extension.
        assertTrue(first, first.matches("https://sdk\\.127\\.0\\.0\\.1:\\d+/oss/CloudPhoto/image_\\w+\\.jpeg"));
        assertEquals(first, UserHelper.getUserInfo().getAvatarPicture());

        view(page, "mixsdk_edit_tv_gallery").performClick();
        ShadowActivity.IntentForResult gallery = host.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        writeJpeg(picked);
        page.onActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Waits for a value different from the first avatar, so the first upload cannot satisfy
        // the check.
        await(() -> !first.equals(UserHelper.getUserInfo().getAvatarPicture()));
        assertEquals(account().avatarPicture, UserHelper.getUserInfo().getAvatarPicture());
    }

    @Test
    public void cropLetsTheCropAppReadAGalleryImage() {
        open();
        Uri source = Uri.parse("content://media/external/images/media/1");
        // Crops a content URI as a gallery pick would supply it, writing into crop.jpg in the
        // cache directory.
        CameraUtil.startCropWithPath(activity, source, new File(activity.getCacheDir(), "crop.jpg").getPath(), 200, 200, 1, 1, 7);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(source, crop.getData());
        // The crop intent carries the source URI as its data and grants read permission, so the
        // crop app can open it.
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
