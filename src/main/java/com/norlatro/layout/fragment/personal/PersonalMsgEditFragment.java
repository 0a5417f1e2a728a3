/*
 * Profile editor: onCreateView fills the nickname and avatar from UserHelper and wires the camera,
 * gallery and save buttons. A picked photo ends in the cache file photoFile and comes back through
 * onActivityResult. There CameraUtil prepares and loads it, the image is shown,
 * CloudPhotoUploadTask uploads it and its URL is saved with save(null, url). The save button calls
 * save(nickname, null); save sends the given field through UserInfoUpdateTask, then copies the
 * non-null fields into the cached UserInfo. Both tasks are created once per view and cancelled in
 * onDestroy.
 */
package com.norlatro.layout.fragment.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.phone.CloudPhotoUploadTask;
import com.norlatro.layout.phone.UserInfoUpdateTask;
import com.norlatro.layout.util.CameraUtil;
import com.norlatro.layout.util.PermissionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Edits the user's nickname and avatar. A photo from the camera or the gallery is scaled by
 * CameraUtil, uploaded with CloudPhotoUploadTask and its URL saved with UserInfoUpdateTask at
 * once; the nickname is saved with the save button, which then goes back.
 */
public class PersonalMsgEditFragment extends BaseSimpleFragment {

    /**
     * Public so the host activity can pass matching results on; onActivityResult acts only on
     * these two codes.
     */
    public static final int REQUEST_CAMERA = 3001;
    public static final int REQUEST_GALLERY = 3002;
    /**
     * Passed to CameraUtil.prepareImage; onActivityResult returns early for this code.
     */
    private static final int REQUEST_PREPARE = 3003;

    private ImageView avatarImage;
    private EditText nickNameEdit;
    private File photoFile;
    private CloudPhotoUploadTask uploadTask;
    private UserInfoUpdateTask updateTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReflectResource res = ReflectResource.getInstance(getContext());
        mContentView = res.getLayoutView("mixsdk_fragment_personal_msg_edit");
        initBaseView();
        setTitleText("编辑资料");
        setBackOnClickListener(v -> ((Float$TransPluginActivity) getActivity()).goChildFragmentBack());
        avatarImage = (ImageView) res.getWidgetView(mContentView, "mixsdk_edit_iv_avatar");
        nickNameEdit = (EditText) res.getWidgetView(mContentView, "mixsdk_edit_et_nickname");
        // One fixed cache file is shared by the camera and the gallery, and each new photo
        // overwrites the previous one.
        photoFile = new File(getActivity().getCacheDir(), "mixsdk_avatar.jpg");
        uploadTask = new CloudPhotoUploadTask(getContext());
        updateTask = new UserInfoUpdateTask(getContext());
        UserInfo userInfo = UserHelper.getUserInfo();
        if (userInfo != null) {
            nickNameEdit.setText(userInfo.getNikeName());
            String avatar = userInfo.getAvatarPicture();
            // Only http or https URLs are loaded; any other or null value leaves the layout's
            // default image.
            if (avatar != null && (avatar.startsWith("http://") || avatar.startsWith("https://"))) {
                ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(avatar, avatarImage, true);
            }
        }
        // The camera opens only when the permission callback reports code 1; any other code does
        // nothing.
        res.getWidgetView(mContentView, "mixsdk_edit_tv_camera").setOnClickListener(v ->
                PermissionUtil.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, (code, data) -> {
                    if (code == 1) {
                        CameraUtil.openCamera(getActivity(), REQUEST_CAMERA, photoFile);
                    }
                }));
        // The gallery route asks for no permission here.
        res.getWidgetView(mContentView, "mixsdk_edit_tv_gallery").setOnClickListener(v ->
                CameraUtil.openGallery(getActivity(), REQUEST_GALLERY, photoFile));
        res.getWidgetView(mContentView, "mixsdk_edit_tv_save").setOnClickListener(v ->
                save(nickNameEdit.getText().toString().trim(), null));
        return mContentView;
    }

    /** The camera or gallery result, handed on by the host activity. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        // Copies the picked content into photoFile, so both routes leave the image at the same
        // path before it is prepared.
        if (requestCode == REQUEST_GALLERY) {
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(photoFile)) {
                byte[] buf = new byte[8192];
                // read returns -1 at end of stream, which ends the loop; the buffer is never
                // zero-length, so 0 is not returned.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed copy stops here, so nothing is shown or uploaded.
                return;
            }
        }
        String path = CameraUtil.prepareImage(getActivity(), REQUEST_PREPARE, photoFile.getPath(), 0, 0, 0, false);
        Bitmap bitmap = CameraUtil.loadScaledBitmap(new File(path), 1000, 1000);
        if (bitmap != null) {
            avatarImage.setImageBitmap(bitmap);
        }
        // On code 1 the returned URL is saved with a null nickname, so only the avatar changes and
        // the page stays open.
        uploadTask.uploadBitmap(bitmap, (code, url) -> {
            if (code == 1) {
                save(null, (String) url);
            }
        });
    }

    /** Saves the given fields (null = unchanged) and stores them in the user info. */
    private void save(final String nickName, final String avatarUrl) {
        // At each call site here, one of the two arguments is passed as null.
        UserMsgEditInfo info = new UserMsgEditInfo();
        info.setNikeName(nickName);
        info.setAvatarPicture(avatarUrl);
        showLoading();
        updateTask.updateUserInfo(info, (code, data) -> {
            hideLoading();
            // On any code but 1, the cached user info and the page stay as they were.
            if (code != 1) {
                return;
            }
            // Only the non-null fields are copied, then the object is stored back through
            // UserHelper; with no cached user, nothing is stored.
            UserInfo userInfo = UserHelper.getUserInfo();
            if (userInfo != null) {
                if (nickName != null) {
                    userInfo.setNikeName(nickName);
                }
                if (avatarUrl != null) {
                    userInfo.setAvatarPicture(avatarUrl);
                }
                UserHelper.setUserInfo(userInfo);
            }
            // Only a nickname save leaves the page: save("Tom", null) goes back, while save(null,
            // url) stays.
            if (nickName != null) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any upload or update still running when the fragment is destroyed.
        if (uploadTask != null) {
            uploadTask.cancelTask();
        }
        if (updateTask != null) {
            updateTask.cancelTask();
        }
    }
}
