/*
 * Uploads an image file from a local path through FileUploadTask. On success it reports action 1
 * with an https address under FeedbackImage, in a folder derived from the current user's name; on
 * failure it reports action 2 with null. A new upload cancels an unfinished earlier one and
 * replaces the stored callback and path.
 */
package com.norlatro.layout.phone;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.upload.FileUploadTask;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.MD5Util;

/**
 * 上传反馈意见界面图片
 */
public class FeedbackImageUploadTask extends BaseModel {
    private ActionCallBack callback;
    private FileUploadTask uploadTask;

    /**
     * The path of the most recent upload request; it is set before the upload starts and kept even
     * if that upload fails.
     */
    private String path;

    public String getPath() {
        return path;
    }


    public FeedbackImageUploadTask(Context mContext) {
        super(mContext);
    }

    public void uploadFeedbackImage(String path, ActionCallBack callback) {
        this.path = path;
        this.callback = callback;
        cancelTask();
        uploadTask = new FileUploadTask(mContext, path, new ActionCallBack() {
            @Override
            public void onActionResult(int action, Object obj) {
                if (action == 1) {
                    String fileName = (String) obj;
                    // "Upload Fail" in place of a file name is how the upload task reports
                    // failure; no toast is shown for it here.
                    if ("Upload Fail".equals(fileName)) {
                        if (FeedbackImageUploadTask.this.callback != null) {
                            FeedbackImageUploadTask.this.callback.onActionResult(2, null);
                        }
                    } else {
                        // Needs a logged-in user: the user name comes from
                        // UserHelper.getUserInfo(), and its MD5Util.MD5 value names the per-user
                        // folder.
                        String userName = UserHelper.getUserInfo().getUserName();
                        String userPath = MD5Util.MD5(userName);
                        String imgURL = "https://" + UserHelper.getBucket() + "."
                                + UserHelper.getEndPoint() +
                                "/FeedbackImage/"
                                + userPath + "/image_" + fileName + ".jpeg";
                        if (FeedbackImageUploadTask.this.callback != null) {
                            FeedbackImageUploadTask.this.callback.onActionResult(1, imgURL);
                        }

                    }
                }
            }
        });
        if (DeviceInfo.isFeatureAvailable()) {
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            uploadTask.execute();
        }
    }

    public void cancelTask() {
        if (uploadTask != null && uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
            uploadTask.cancelUpload();
        }
    }
}
