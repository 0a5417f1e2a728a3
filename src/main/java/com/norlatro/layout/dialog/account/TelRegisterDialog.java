/*
 * Collects a phone number, password and SMS code for phone registration and passes them to
 * RegisterPresenter, which the dialog creates with itself and releases when it leaves the window.
 * One click handler, the dialog itself, routes every button by view id: confirm registers,
 * get-code asks the presenter to send a code, the normal-register link switches to the other
 * register dialog, and the two agreement links open their pages. Cancelling or going back
 * dismisses through SdkController and returns to login. Server theme colours, when present, tint
 * the buttons and links.
 */
package com.norlatro.layout.dialog.account;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.helper.ConfigManager;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.presenter.RegisterPresenter;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.InputUtils;
import com.norlatro.layout.widget.TimeTextView;

/**
 * 手机注册页面
 */
public class TelRegisterDialog extends BaseDialog implements View.OnClickListener{

    public ImageView ivBack;
    public EditText etAccount;
    public EditText etPassword;
    public EditText etCode;
    public CheckBox cbAgreement;
    public TextView tvAgreement;
    public TextView tvPrivacy;
    public TimeTextView tvGetCode;
    public TextView tvNormal;
    public TextView btnConfirm;
    private RegisterPresenter presenter;

    public TelRegisterDialog(Context context) {
        super(context);
        setCancelable(true);
        // Created in the constructor and released in onDetachedFromWindow, so every click handler
        // can count on it being present.
        presenter = new RegisterPresenter(this);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_register_tel");
    }

    @Override
    public void initDialog() {
        initView();
        initListener();
    }

    private void initView(){
        ivBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_iv_back");
        etAccount = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_register_tel_et_account");
        etPassword = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_register_tel_et_passwd");
        tvGetCode = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_register_tel_tv_get_code");
        etCode = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_register_tel_et_code");
        btnConfirm = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_register_tel_tv_confirm");

        tvNormal = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_register_tel_tv_nomal");
        cbAgreement = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_register_tel_cbx_agreement");
        tvAgreement = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_register_tel_tv_agreement_text");
        tvPrivacy = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_register_tel_tv_privacy_text");

        // The same InputUtils filter is set on all three fields, so text that reaches the
        // presenter has already passed through it.
        InputUtils.setInputFilter(etAccount);
        InputUtils.setInputFilter(etPassword);
        InputUtils.setInputFilter(etCode);

        if (!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_color())) {
            // Both casts require GradientDrawable backgrounds; the one topic colour fills the
            // confirm and get-code buttons and colours both agreement link texts, and it must be a
            // string Color.parseColor accepts.
            GradientDrawable gradientDrawable= (GradientDrawable) btnConfirm.getBackground();
            Log.d("RegisterDialog","UserHelper.getServerTimeInfo().getTopic_color():"+UserHelper.getServerTimeInfo().getTopic_color());
            gradientDrawable.setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
            GradientDrawable codeBackground= (GradientDrawable) tvGetCode.getBackground();
            Log.d("RegisterDialog","UserHelper.getServerTimeInfo().getTopic_color():"+UserHelper.getServerTimeInfo().getTopic_color());
            codeBackground.setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
            tvPrivacy.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
            tvAgreement.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
        }

        // The font colour is checked on its own, so the server may set either colour without the
        // other.
        if (!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_font_color())) {
            btnConfirm.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_font_color()));
            tvGetCode.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_font_color()));
        }
    }

    private void initListener(){
        // Cancelling with a back press mirrors the back icon, except that it does not hide the
        // keyboard first.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SdkController.getInstance().dismissTelRegisterDialog();
                UserHelper.backToLogin(mContext);
            }
        });
        btnConfirm.setOnClickListener(this);
        tvNormal.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Views are told apart by id, and every branch hides the keyboard first, passing
        // etPassword as the view given to hideSoftInput.
        if(id == ivBack.getId()){
            DeviceInfo.hideSoftInput(mContext,etPassword);
            SdkController.getInstance().dismissTelRegisterDialog();
            UserHelper.backToLogin(mContext);
        }else if(id == btnConfirm.getId()){
            DeviceInfo.hideSoftInput(mContext,etPassword);
            // Raw field text and the checkbox state go to the presenter without checks here, so
            // rules such as an empty code or an unchecked agreement are enforced there.
            presenter.register(mContext,etAccount.getText().toString(),etPassword.getText().toString(),etCode.getText().toString(),cbAgreement.isChecked());
        }else if(id == tvNormal.getId()){
            DeviceInfo.hideSoftInput(mContext,etPassword);
            SdkController.getInstance().dismissTelRegisterDialog();
            SdkController.getInstance().showRegisterDialog(mContext);
        }else if(id == tvGetCode.getId()){
            DeviceInfo.hideSoftInput(mContext,etPassword);
            // Only the account field is sent; the countdown on tvGetCode is not started here but
            // through startCountDown.
            presenter.sendCode(etAccount.getText().toString());
        }else if(id == tvAgreement.getId()){
            DeviceInfo.hideSoftInput(mContext,etPassword);
            // The agreement addresses come from ConfigManager under the keys USER_AGREEMENT and
            // PRIVACY_AGREEMENT.
            SdkController.getInstance().showUserAgreement(mContext, ConfigManager.getInstance().getString("USER_AGREEMENT"));
        }else if(id == tvPrivacy.getId()){
            DeviceInfo.hideSoftInput(mContext,etPassword);
            SdkController.getInstance().showPrivacyAgreement(mContext,ConfigManager.getInstance().getString("PRIVACY_AGREEMENT"));
        }
    }

    /**
     * Public and never called inside this class, so outside code decides when the get-code
     * countdown starts and stops.
     */
    public void startCountDown(){
        tvGetCode.starRun();
    }

    public void stopCountDown(){
        tvGetCode.stopRun();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the presenter that the constructor created.
        presenter.release();
    }
}
