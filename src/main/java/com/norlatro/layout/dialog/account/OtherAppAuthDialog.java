/*
 * Lets the user sign in through another installed app: a tap on the auth row sends a deep link to
 * that app, and a broadcast receiver waits for its reply. The request carries this app's package
 * name, the game platform id and a random state for this dialog, and a reply is acted on only if
 * it echoes both the package name and the state. A success reply closes the dialog and hands the
 * token and user name to AuthLoginHelper; other replies show a toast. When nothing handles the
 * link, a confirm dialog offers to open the download address from the server info. The receiver is
 * registered on the first tap and unregistered when the dialog leaves the window.
 */
package com.norlatro.layout.dialog.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.presenter.AuthLoginHelper;

import java.util.UUID;

public class OtherAppAuthDialog extends BaseDialog {

    public ImageView ivBack;
    public ImageView ivAppIcon;
    public TextView tvAppName;
    public  View layoutAuth;

    /**
     * Null until the first auth tap and again after unregisterReceiver; startAuth relies on that
     * null check so that repeated taps register only one receiver.
     */
    private AuthResultReceiver authReceiver;
    /** Sent with the auth request; a result is taken only when it carries this value back. */
    private final String authState = UUID.randomUUID().toString();
    private ConfirmDialog tipDialog;

    public OtherAppAuthDialog(Context context){
        super(context);
        setCancelable(true);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_login_other");
    }

    @Override
    public void initDialog() {
        ivBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_login_other_iv_back");
        ivAppIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_login_other_iv_fun");
        tvAppName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_login_other_tv_fun");
        layoutAuth = ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_login_other_layout_fun");

        // Cancelling with a back press and tapping the back icon take the same route: first return
        // to the login screen, then dismiss through SdkController.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                UserHelper.backToLogin(mContext);
                SdkController.getInstance().dismissOtherLoginDialog();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHelper.backToLogin(mContext);
                SdkController.getInstance().dismissOtherLoginDialog();
            }
        });

        layoutAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAuth();
            }
        });

        // 读取已安装的授权应用的名称和图标
        Drawable icon = null;
        String appName = null;
        PackageManager pm = mContext.getPackageManager();
        try {
            // If the authorizing app is not installed this throws NameNotFoundException, and the
            // label and icon from the layout stay in place.
            ApplicationInfo appInfo = pm.getApplicationInfo("com.ylwl.market",PackageManager.GET_META_DATA);
            appName = pm.getApplicationLabel(appInfo).toString();
            icon = pm.getApplicationIcon(appInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(appName)) {
            tvAppName.setText(appName);
        }
        if (icon!=null) {
            ivAppIcon.setImageDrawable(icon);
        }
    }

    private void startAuth() {
        if (authReceiver == null) {
            authReceiver = new AuthResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("ylhzmarket.otherapp.auth");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The result comes from another app; from Android 14 an unflagged receiver throws.
                mContext.registerReceiver(authReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(authReceiver,filter);
            }
        }
        // The type value "1" and the state are sent as query parameters; authState is fixed per
        // instance, so every tap on this dialog sends the same state.
        String auth = "1";
        String url = String.format("ylhzmarket://otherapp/auth?type=%s&packagename=%s&gameplatid=%s&state=%s",auth,mContext.getPackageName(), AppConfig.GAME_PLAT_ID, authState);
        Intent intent = new Intent();
        Uri uri= Uri.parse(url);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no installed activity handles the link scheme, and
        // that case is treated as the authorizing app being absent.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        } else {
            showInstallDialog(mContext);
        }
    }

    private void showInstallDialog(final Context context){

       // Closing any prompt still on screen before building a new one keeps at most one prompt
       // held in tipDialog.
       if(tipDialog!=null&&tipDialog.isShowing()){
                tipDialog.dismiss();
                tipDialog = null;
        }

            tipDialog = new ConfirmDialog(mContext, "提示",
                    "你还未安装番茄Fun，请先安装", "取消", "安装",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // A null address throws inside this try, and the catch below shows the
                            // failure toast instead of crashing.
                            String appUrl = UserHelper.getServerTimeInfo().getAppUrl();
                            Uri content_url = Uri.parse(appUrl);
                            intent.setData(content_url);
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                // The chooser lets the user pick which browser opens the download
                                // address.
                                context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                            } else {
                                ToastUtils.show("(MixSDK)请下载浏览器");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show("(MixSDK)下载地址打开失败");
                        }

                }});
            tipDialog.show();
    }

    /**
     * Clearing the field after unregistering turns a second call into a no-op, which avoids the
     * IllegalArgumentException Android throws when a receiver is unregistered twice, and lets the
     * next startAuth register again.
     */
    public void unregisterReceiver(Context context) {
        if (authReceiver != null) {
            context.unregisterReceiver(authReceiver);
            authReceiver = null;
        }
    }


    private class AuthResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("result");
            String token = intent.getStringExtra("token");
            String username=intent.getStringExtra("username");
            String packageName = intent.getStringExtra("packagename");
            // 只处理发给本应用的授权结果. Any app can send this action, so the result must also
            // carry back the state of this dialog's auth request.
            if (!TextUtils.equals(packageName,context.getPackageName()) || !TextUtils.equals(intent.getStringExtra("state"), authState)) {
                return;
            }

            // Reached only for a reply that matches; a reply without a result extra counts as a
            // failure.
            if (TextUtils.isEmpty(result)) {
                ToastUtils.show("授权失败");
                return;
            }

            // 1：授权成功，2：取消授权，3：授权应用被占用
            switch (result) {
                case "1":
                    // The dialog is dismissed before the token login starts; token and username
                    // are passed on as received, including null when the reply left them out.
                    SdkController.getInstance().dismissOtherLoginDialog();
                    AuthLoginHelper authLoginHelper = new AuthLoginHelper();
                    authLoginHelper.loginByToken(mContext,token,username);
                    break;
                case "2":
                    ToastUtils.show("您取消了授权");
                    break;
                case "3":
                    ToastUtils.show("番茄Fun已被占用，请稍后再试");
                    break;
                default:
                    ToastUtils.show("授权失败");
                    break;
            }
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Uses mContext, the same context that startAuth registered with, so the receiver does not
        // outlive the dialog.
        unregisterReceiver(mContext);
    }
}
