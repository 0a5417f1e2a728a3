/*
 * Launches camera, gallery and system crop activities for a result, and prepares image files on
 * disk for them. From API 30 up, file paths become content URIs through the app's FileProvider
 * authority (package name plus ".fileProvider"); below API 30 they become file URIs. prepareImage
 * chains the helpers: loadScaledBitmap shrinks the picked file, saveBitmap writes it as a JPEG
 * copy at the path plus "temp.jpg", and startCrop crops that copy back onto the original path.
 * Results reach the caller's onActivityResult under the request code passed in.
 */
package com.norlatro.layout.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.pudding.log.Logger;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.widget.Bitmap.BitmapCreate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class CameraUtil {

    //启动相机
    public static boolean openCamera(Activity activity, int requestCode, File outputFile) {
        try {
            // The camera writes the capture into outputFile through EXTRA_OUTPUT. Failures are
            // logged and toasted, and the method still returns true.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the VM policy is replaced with an empty one, which drops the
                // file-URI exposure check, so the Uri.fromFile branch below can be sent on API 24
                // to 29.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            Uri uri = null;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // getUriForFile throws IllegalArgumentException when the file is outside the
                // provider's configured paths or the authority does not match; the catch below
                // reports it.
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", outputFile);
            } else {
                uri = Uri.fromFile(outputFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.e("启用摄像头失败：" + ex.getMessage());
            ToastUtils.show("启用摄像头失败");
        }
        // The result is true on every path, including after a caught exception.
        return true;
    }

    //启动相册
    public static boolean openGallery(Activity activity, int requestCode, File outputFile) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public static String prepareImage(Activity activity, int requestCode, String outFilePath, int width, int height, int chooseWay,boolean isCut) {
        // The default result is the temp copy's path, built by appending "temp.jpg" straight to
        // the full path: "/x/a.jpg" becomes "/x/a.jpgtemp.jpg".
        String tempFilePath = outFilePath+ "temp.jpg";
        try {
            // Width is capped at 1000 px and the copy is written at JPEG quality 30. If the file
            // is missing, bitmap is null and saveBitmap writes nothing.
            Bitmap bitmap = loadScaledBitmap(new File(outFilePath), 1000, 1000);
            saveBitmap(bitmap, new File(outFilePath + "temp.jpg"), 30);
            //进入裁剪
            Uri cropSource = null;
            Uri cropDestination = null;
            // Here cropSource points at the temp copy (crop source) and cropDestination at the original path
            // (crop destination), so cropping overwrites the original file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                cropSource = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(outFilePath + "temp.jpg"));
                cropDestination = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(outFilePath));
            } else {
                cropSource = Uri.fromFile(new File(outFilePath + "temp.jpg"));
                cropDestination = Uri.fromFile(new File(outFilePath));
            }
            if (isCut) {
                // The crop reads the temp copy and writes over outFilePath, so the original path
                // is what gets returned.
                startCrop(activity, cropSource, cropDestination, requestCode, width, height, chooseWay);
                //裁剪结果写回原文件
                tempFilePath=outFilePath;
            }else{
                // Without cropping, an empty intent goes through startActivityForResult with the
                // same request code, and the temp copy's path stays as the result.
                activity.startActivityForResult(new Intent(), requestCode);
            }
        } catch (Exception ex) {
        }
        // Exceptions inside the try are dropped and the path is returned either way.
        return tempFilePath;
    }

    /**
     * Crops sourceUri with aspect cropWidth:cropHeight and output size imageWidth x imageHeight,
     * writing to imgPath. Returns the intent that has already been launched.
     */
    public static Intent startCropWithPath(Activity activity, Uri sourceUri, String imgPath, int imageWidth, int imageHeight, int cropWidth, int cropHeight, int reqCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        // set crop properties
        intent.putExtra("crop", "true");
        // indicate aspect of desired crop
        intent.putExtra("aspectX", cropWidth);
        intent.putExtra("aspectY", cropHeight);
        // indicate output width, height
        intent.putExtra("outputX", imageWidth);
        intent.putExtra("outputY", imageHeight);
        Uri destinationUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            destinationUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(imgPath));
        } else {
            destinationUri = Uri.fromFile(new File(imgPath));
        }
        Logger.d(destinationUri+"");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
        // The format extra carries the enum name "JPEG" as a string.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        // EXTRA_OUTPUT is not the intent's data, so the intent flags do not cover it. Each package
        // that resolves the crop action gets an explicit read/write grant on destinationUri. The
        // read flag, which grants the source image (the intent's data), is set from API 30 on; from
        // API 33 the write flag is left to the explicit grants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, destinationUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        activity.startActivityForResult(intent, reqCode);
        return intent;
    }

    /*
    保存图片到文件
    * @param bitmap - 图片位图对象
    * @param file - 要保存的文件
    * @param quality - JPEG 压缩质量
    */
    public static void saveBitmap(Bitmap bitmap, File file, int quality) {
        // A null bitmap returns without touching the file.
        if (bitmap == null) return;
        try {
            // The old file is deleted and an empty one is created before the JPEG is written.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            OutputStream out = new FileOutputStream(file);
            // quality must be 0 to 100 as compress expects; prepareImage passes 30.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     从文件加载缩放的位图对象
     * @param file - path of file
     * @param maxWidth - 如果图片宽度超过 maxWidth, 将按比例缩放
     * @param maxHeight
     * @return - 结果图片
     */
    public static Bitmap loadScaledBitmap(File file, int maxWidth, int maxHeight) {
        if (!file.exists()) return null;
        Bitmap bm = null;
        try {
            // BitmapCreate decodes with the max sizes as bounds. A null result makes getWidth
            // throw NullPointerException, which the catch turns into a null return.
            bm = BitmapCreate.bitmapFromFile(file.getPath(), maxWidth, maxHeight);
            int dw = bm.getWidth();
            int dh = bm.getHeight();
            // Only width is tested, so a bitmap no wider than maxWidth is returned as decoded even
            // if it is taller than maxHeight.
            if (dw <= maxWidth) return bm;
            int scaleWidth = maxWidth;
            // Aspect ratio is kept with integer math. For 3000x2000 with maxWidth 1000,
            // scaleHeight is 1000*2000/3000 = 666, scaleX is 0.333 and scaleY is 0.333.
            int scaleHeight = scaleWidth * dh / dw;
            float scaleX = (float) scaleWidth / dw;
            float scaleY = (float) scaleHeight / dh;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            bm = Bitmap.createBitmap(bm, 0, 0, dw, dh, matrix, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } catch (java.lang.Error error) {
            // Errors such as OutOfMemoryError request a GC and return null instead of propagating.
            System.gc();
            return null;
        }
        return bm;
    }

    /**
     * 开始裁剪
     */
    public static void startCrop(Activity activity, Uri source, Uri destination, int reqCode, int outputX, int outputY, int chooseWay) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // set crop properties
        intent.putExtra("crop", "true");
        // indicate aspect of desired crop
        if (0 < outputY) {
            intent.putExtra("aspectX", outputX);
            intent.putExtra("aspectY", outputY);
        }

        // scale is true only for a square ratio such as 1:1, and false for 16:9.
        if (outputX == outputY) {
            intent.putExtra("scale", true);
        } else {
            intent.putExtra("scale", false);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Unlike startCropWithPath, the write flag is added on every API from 30 up. The explicit
        // grants cover destination only, while source relies on the intent's read flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, destination, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        activity.startActivityForResult(intent, reqCode);
    }

}
