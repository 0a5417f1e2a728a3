/*
 * Shows a "logging in" dialog for a given user name that back presses and outside taps cannot
 * close, with one button whose click handling comes from the caller. When the dialog is built, the
 * status text is filled in and the button is tinted from the server theme colours. A config file
 * in assets then decides whether the button is shown at all.
 */
package com.norlatro.layout.dialog.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.helper.UserHelper;

import java.io.InputStream;
import java.util.Properties;

public class LoggingInDialog extends BaseDialog{
    private String userName;
    private View.OnClickListener clickListener;
    public LoggingInDialog(Context context, String userName, View.OnClickListener clickListener) {
        super(context);
        // Together these two calls keep back presses and outside taps from closing the dialog, so
        // it closes only through outside code or the caller's listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.userName=userName;
        this.clickListener=clickListener;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_logining");
    }

    @Override
    public void initDialog() {
        initView();
    }
    private void initView(){
        TextView switchAccount=(TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_logining_tv_switch");
        TextView tvStatus= (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_logining_tv_account_status");
        // With user name "abc" the status reads "abc，登录中……"; a null name is formatted as the text
        // "null".
        tvStatus.setText(String.format("%s，登录中……",userName));
        switchAccount.setOnClickListener(clickListener);
        if (!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_font_color())){
            switchAccount.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_font_color()));
        }
        // 配置文件中的 LoginSwitch 决定是否显示切换账号按钮
        boolean loginSwitch = true;
        // A missing file or unreadable stream lands in the catch below and leaves the button
        // visible; inside the file, Boolean.parseBoolean turns any value other than "true" in any
        // letter case, such as "yes", into false and hides the button.
        try (InputStream in = mContext.getResources().getAssets().open("NorlaTroConfig.ini")) {
            Properties properties = new Properties();
            properties.load(in);
            loginSwitch=Boolean.parseBoolean(properties.getProperty("LoginSwitch", "true"));
        }

        catch (Exception e) {

            Logger.e(e.getMessage());
        }
        if(!loginSwitch) switchAccount.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_color())) {
            // The cast requires the button's background to be a GradientDrawable, and the colour
            // must be a string Color.parseColor accepts, such as "#FF8800", or it throws.
            GradientDrawable gradientDrawable= (GradientDrawable) switchAccount.getBackground();
            Log.d("RegisterDialog","UserHelper.getServerTimeInfo().getTopic_color():"+UserHelper.getServerTimeInfo().getTopic_color());
            gradientDrawable.setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));

        }
    }

}
