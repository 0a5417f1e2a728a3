/*
 * Shows a fixed-size loading dialog that, once attached to its window, decides whether the
 * logged-in user may go on, based on real-name verification. The result goes to the ActionCallBack
 * given to the constructor: 1 means proceed and 3 means stop. The flow runs from
 * onAttachedToWindow to checkRealName. From there it either reports 1 at once, or loads UserInfo
 * and branches on its verification status, possibly through a ConfirmDialog and then
 * continueLogin. The loader field is shared with onCancel, so a cancel can stop a request that is
 * still pending.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.manager.SettingsLoader;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.phone.UserInfoLoader;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.DensityUtils;

/**
 * 加载框，显示后检查实名认证状态
 */
public class LoadingDialog extends BaseDialog implements DialogInterface.OnCancelListener {
    /**
     * Sizes in dp, converted with DensityUtils.dip2px each time show() runs, so the window is 260
     * by 80 dp on any screen.
     */
    private final int dialogWidth = 260;
    private final int dialogHeight = 80;
    private ActionCallBack actionCallback;
    /**
     * Holds the pending user-info request so onCancel can stop it. It is null until checkRealName
     * starts a request, and again after a cancel.
     */
    private UserInfoLoader loader;

    private View loadingContent;
    private TextView messageView;

    public LoadingDialog(Context mContext, ActionCallBack actionCallback) {
        super(mContext);
        // Back key and outside touches do not cancel, but the listener stays registered so a
        // cancel() call in code still runs onCancel's cleanup and reports 3.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);
        this.mContext = mContext;
        this.actionCallback = actionCallback;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_loading");
    }

    @Override
    public void initDialog() {
        initView();
        SettingsLoader.getInstance().init(mContext);
    }


    /**
     * The fields are assigned only here, so setMessage and setMessageRes must not be called before
     * initDialog has run.
     */
    private void initView() {
        loadingContent = ReflectResource.getInstance(mContext).getWidgetView(mContentView
                , "mixsdk_laoding_content");

        messageView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView
                , "mixsdk_loading_tv_msg");
        // Default text, shown until setMessage or setMessageRes replaces it.
        messageView.setText("数据加载中...");
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageRes(int messageRes) {
        messageView.setText(messageRes);
    }

    @Override
    public void show() {
        // The size is set after super.show(). If getWindow() returns null, the window keeps
        // whatever size the layout gives it.
        super.show();
        Window dialogWindow = this.getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DensityUtils.dip2px(mContext, dialogWidth);
            lp.height = DensityUtils.dip2px(mContext, dialogHeight);
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attachment to a window starts a new real-name check, so showing the same dialog
        // again repeats the request.
        checkRealName();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Stops and drops any pending user-info request before cancelling the login through
        // SdkController and reporting 3.
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
        SdkController.getInstance().cancelLogin();
        actionCallback.onActionResult(3, null);
    }

    private void checkRealName() {
        // When real-name checking is disabled or not needed, no request is made and 1 is reported
        // straight away.
        if (UserHelper.isRealNameEnabled()) {
            if (UserHelper.needsRealNameCheck()) {
                loader = new UserInfoLoader(mContext);
                loader.load(null, new ActionCallBack() {

                    @Override
                    public void onActionResult(int resultCode, Object data) {
                        // Code 1 means the user info loaded; data is then cast to UserInfo.
                        if (resultCode == 1) {

                            String status = ((UserInfo)data).getIsIdVerified();
                            // Status "1" lets the user through. The timer receiver is registered
                            // only if it is not yet registered and real-name checking is still
                            // enabled.
                            if ("1".equals(status)) {
                                if (!SystemTimerReceiver.hasRegisterReceiver() && UserHelper.isRealNameEnabled())
                                    SystemTimerReceiver.registerReceiver(MixSDK.getContext());
                                actionCallback.onActionResult(1, null);
                            } else if(!"0".equals(status) && !"3".equals(status)){

                                // Any status other than "1", "0" or "3" blocks. For example a null
                                // status falls here, because neither "0".equals(null) nor
                                // "3".equals(null) is true.
                                if (SystemTimerReceiver.hasRegisterReceiver())
                                    SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());

                                // A one-element array lets the click listener reach the dialog
                                // created in the same statement.
                                final ConfirmDialog[] confirmDialog = new ConfirmDialog[1];
                                confirmDialog[0] = new ConfirmDialog(mContext, "提示", "您当前实名认证尚未通过，无法发起支付", "", "知道了",
                                        null, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        confirmDialog[0].dismiss();
                                        // Closing the blocking prompt reports 3 to the caller.
                                        actionCallback.onActionResult(3, null);
                                    }
                                });
                                confirmDialog[0].show();

                            } else{
                                // Status "0" or "3": the user is told verification is required,
                                // but acknowledging the prompt continues the login instead of
                                // stopping it.
                                if (SystemTimerReceiver.hasRegisterReceiver())
                                    SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());

                                final ConfirmDialog[] confirmDialog = new ConfirmDialog[1];
                                confirmDialog[0] = new ConfirmDialog(mContext, "提示", "您需要完成实名认证才可以继续支付", "", "知道了",
                                        null, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        confirmDialog[0].dismiss();
                                        continueLogin();
                                    }
                                });
                                confirmDialog[0].show();
                            }

                        } else {

                            // A failed user-info load does not block; the login goes on as if no
                            // check were needed.
                            continueLogin();
                        }


                    }

                });
            } else {
                actionCallback.onActionResult(1, null);
            }
        } else {
            actionCallback.onActionResult(1, null);
        }
    }

    private void continueLogin(){
        // The loading content is hidden while SdkController.login runs. Its code 1 is passed on as
        // 1, and any other code cancels the login and reports 3.
        loadingContent.setVisibility(View.INVISIBLE);
        SdkController.getInstance().login(mContext, true, 7, null, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if(resultCode == 1){
                    actionCallback.onActionResult(1, null);
                }else{
                    SdkController.getInstance().cancelLogin();
                    actionCallback.onActionResult(3, null);
                }
            }
        });
    }
}
