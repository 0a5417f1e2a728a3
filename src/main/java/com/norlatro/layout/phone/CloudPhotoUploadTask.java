/*
 * Uploads a Bitmap through BitmapUploadTask and turns the returned file name into an https image
 * address under the CloudPhoto folder of the user's bucket and endpoint. The caller gets action 1
 * with the address, or action 2 with null on failure. The callback is held in a field, so a new
 * upload also redirects the results of an older one that is still running.
 */
package com.norlatro.layout.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.upload.BitmapUploadTask;
import com.norlatro.layout.util.DeviceInfo;

/**
 * 图片上传任务
 */
public class CloudPhotoUploadTask extends BaseModel {

    private ActionCallBack callback;
    private BitmapUploadTask uploadTask;

    public CloudPhotoUploadTask(Context mContext) {
        super(mContext);
    }

    public void uploadBitmap(Bitmap btp, ActionCallBack callback) {
        // A null bitmap only shows a toast and returns: the callback is never called, and any
        // earlier upload keeps running.
        if (btp == null) {
            ToastUtils.show("(MixSDK)bitmap is null");
            return;
        }
        this.callback = callback;
        cancelTask();
        uploadTask = new BitmapUploadTask(mContext, btp, new ActionCallBack() {
            @Override
            public void onActionResult(int action, Object obj) {
                // Only action 1 from the upload task is handled; any other action is dropped
                // without telling the caller.
                if (action == 1) {
                    String fileName = (String) obj;
                    // The upload task signals failure by passing the literal text "Upload Fail"
                    // instead of a file name.
                    if ("Upload Fail".equals(fileName)) {
                        ToastUtils.show("(MixSDK)\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
                        if (CloudPhotoUploadTask.this.callback != null) {
                            CloudPhotoUploadTask.this.callback.onActionResult(2, null);
                        }
                    } else {
                        String imgURL = "https://" + UserHelper.getBucket() + "."
                                + UserHelper.getEndPoint() +
                                "/CloudPhoto/image_" + fileName + ".jpeg";
                        Log.e("imgURL", imgURL);
                        if (CloudPhotoUploadTask.this.callback != null) {
                            CloudPhotoUploadTask.this.callback.onActionResult(1, imgURL);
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
