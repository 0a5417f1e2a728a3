/*
 * Walks the user through a three-step account cancellation inside the floating plugin activity,
 * showing one step's container at a time and hiding the other two. Step one shows the avatar and
 * user name and asks the server through AccountCheckRequest whether the account may be cancelled.
 * On success it opens step two, which checks identity by either an SMS code to the bound phone or
 * the login password. Step three asks for agreement to the cancellation terms and submits the
 * request through AuditDaysRequest. The code returned by each successful request is carried into
 * the next step's listeners, so the steps must run in order.
 */
package com.norlatro.layout.fragment.setting;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.phone.AuditDaysRequest;
import com.norlatro.layout.phone.AccountCheckRequest;
import com.norlatro.layout.phone.CodeResult;
import com.norlatro.layout.phone.SendCodeRequest;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.AuditDaysInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.helper.ConfigManager;
import com.norlatro.layout.helper.SharedPrefsHelper;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.fragment.servicecenter.ServiceWebFragment;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.InputUtils;
import com.norlatro.layout.widget.CircleImageView;
import com.norlatro.layout.widget.TimeTextView;

/**
 * 注销账号页面
 */
public class LogoutAccountFragment extends BaseSimpleFragment {
    //第一步
    View layoutStep1;
    CircleImageView ivHead; //头像
    TextView tvAccount; //用户账号
    TextView btnConfirmStep1; //确定，申请注销

    //第二步
    View layoutStep2;
    View layoutConfirmCode; //验证码
    ImageView confirmCodeShadow;
    TextView tvCodeTip; //手机提示
    EditText etCode; //验证码输入框
    TimeTextView tvGetCode; //获取验证码
    TextView tvCheckPasswd; //验证登陆密码

    TextView btnConfirmCode; //确定验证

    View layoutConfirmPasswd; //密码
    ImageView confirmPasswdShadow;
    TextView tvPasswdTip; //密码提示
    EditText etPasswd; //密码输入框
    TextView tvCheckCode; //验证手机登陆
    TextView btnConfirmPasswd; //确定验证


    //第三步
    View layoutStep3;
    TextView tvStep3Tip;  //确定注销提示
    CheckBox cbxAgreement; //选项框
    TextView tvAgreementText; //《用户注销协议》
    TextView btnConfirmStep3; //确定提交


    /**
     * mContentView has to be inflated before initBaseView and initView run, because initView finds
     * every widget inside it by resource name; the landscape and portrait layouts must therefore
     * both contain the same widget names.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConfig.screenType == ScreenType.SCREEN_LAND) {
            //横屏
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_logout_account_step_land");
        } else {
            //竖屏
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_logout_account_step");
        }
        initBaseView();
        initView();
        initListener();
        return mContentView;
    }


    /**
     * Finds each step's widgets through ReflectResource, then calls showStep1, which needs the
     * step containers and the step-one views already found. Last, it applies the server-provided
     * theme colours.
     */
    private void initView() {
        setTitleText("注销账号");
        //第一步
        layoutStep1 = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step1");
        ivHead = (CircleImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step1_iv_head");
        tvAccount = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step1_tv_account");
        btnConfirmStep1 = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step1_tv_confirm");
        //第二步
        layoutStep2 = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2");
        layoutConfirmCode = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_layout_confim_code");
        confirmCodeShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_layout_confim_code_shadow");
        tvCodeTip = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_code_tv_tip");
        etCode = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_et_code");
        tvGetCode = (TimeTextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_tv_get_code");
        tvCheckPasswd = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_tv_check_passwd");
        btnConfirmCode = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_tv_confirm");

        layoutConfirmPasswd = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_layout_confim_passwd");
        confirmPasswdShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_layout_confim_passwd_shadow");
        tvPasswdTip = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_passwd_tv_tip");
        etPasswd = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_passwd_et_code");
        tvCheckCode = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_tv_check_code");
        btnConfirmPasswd = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_tv_confirm_passwd");
        etPasswd.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_f1f4f7_radius_12"));

        //第三步
        layoutStep3 = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step3");
        tvStep3Tip = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step3_tv_tip");
        cbxAgreement = (CheckBox) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step3_cbx_agreement");
        tvAgreementText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step3_tv_agreement_text");
        btnConfirmStep3 = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step3_tv_confirm");
        // Runs only after all three step containers are found, since showStep1 changes the
        // visibility of all of them.
        showStep1();
        //主题色
        if(null != UserHelper.getFloatInfo().getFloatBaseSettingInfo() && !TextUtils.isEmpty(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color())) {
            GradientDrawable titleDrawable = (GradientDrawable) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_title_layout").getBackground();
            titleDrawable.setColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color()));
            GradientDrawable drawableStep1 = (GradientDrawable) btnConfirmStep1.getBackground();
            drawableStep1.setColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color()));
            GradientDrawable drawableStep2 = (GradientDrawable) btnConfirmCode.getBackground();
            drawableStep2.setColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color()));
            GradientDrawable drawableStep21 = (GradientDrawable) btnConfirmPasswd.getBackground();
            drawableStep21.setColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color()));
            GradientDrawable drawableStep3 = (GradientDrawable) btnConfirmStep3.getBackground();
            Log.d("RegisterDialog", "UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color():"+UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color());
            drawableStep3.setColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color()));
            tvAgreementText.setTextColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color()));
        }
        // The font colour is checked separately from the topic colour, so either one can be set
        // without the other.
        if(null != UserHelper.getFloatInfo().getFloatBaseSettingInfo() && !TextUtils.isEmpty(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_font_color())) {
            btnConfirmStep1.setTextColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_font_color()));
            btnConfirmCode.setTextColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_font_color()));
            btnConfirmPasswd.setTextColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_font_color()));
            btnConfirmStep3.setTextColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_font_color()));
        }
    }

    /**
     * The back button leaves through the host activity's child fragment stack, so this fragment
     * must be hosted by Float$TransPluginActivity or the cast fails.
     */
    private void initListener() {
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
    }

    /**
     * 展示第一步
     */
    private void showStep1() {
        // Shows only the first container. Both later steps are reached only from server callbacks,
        // never directly from here.
        layoutStep1.setVisibility(View.VISIBLE);
        layoutStep2.setVisibility(View.GONE);
        layoutStep3.setVisibility(View.GONE);
        ImageLoader imageLoader=ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        if (UserHelper.getUserInfo().getAvatarPicture() != null &&
                (UserHelper.getUserInfo().getAvatarPicture().startsWith("http://")
                        || UserHelper.getUserInfo().getAvatarPicture().startsWith("https://"))) {
            imageLoader.loadImage(UserHelper.getUserInfo().getAvatarPicture(), ivHead, true);
        }
        tvAccount.setText(UserHelper.getUserInfo().getUserName());
        // The confirm button only starts the server check. Step two opens from that check's
        // success callback.
        btnConfirmStep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAccountStatus();
            }
        });
    }


    /**
     * 展示第二步
     */
    private void showStep2(String code) {
        // Clears both inputs so that text typed before does not show again when this step opens.
        etPasswd.setText("");
        etCode.setText("");
        layoutStep1.setVisibility(View.GONE);
        layoutStep2.setVisibility(View.VISIBLE);
        layoutStep3.setVisibility(View.GONE);
        String phone = UserHelper.getUserInfo().getBindingPhone();
        tvPasswdTip.setText("账号" + UserHelper.getUserInfo().getUserName() + "的登录密码");
        // With no bound phone, only the password panel is shown and tvCheckCode is hidden, so the
        // user cannot switch to the SMS code panel. With a phone, the code panel shows first and
        // tvCheckPasswd lets the user switch to the password panel.
        if (TextUtils.isEmpty(phone)) {
            //密码验证登录
            layoutConfirmPasswd.setVisibility(View.VISIBLE);
            confirmPasswdShadow.setVisibility(View.VISIBLE);
            layoutConfirmCode.setVisibility(View.GONE);
            confirmCodeShadow.setVisibility(View.GONE);
            tvCheckCode.setVisibility(View.GONE);
        } else {
            //手机号验证登录
            layoutConfirmPasswd.setVisibility(View.GONE);
            confirmPasswdShadow.setVisibility(View.GONE);
            layoutConfirmCode.setVisibility(View.VISIBLE);
            confirmCodeShadow.setVisibility(View.VISIBLE);
            tvCheckPasswd.setVisibility(View.VISIBLE);
            tvCodeTip.setText("接收验证码的手机号:" + InputUtils.maskPhone(phone));
        }
        // A single listener serves all five step-two views by comparing view ids. It captures the
        // step-one code and the bound phone, so each call of showStep2 replaces the listeners with
        // ones that carry the latest values.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == tvGetCode.getId()) {
                    sendVerifyCode();
                } else if (id == tvCheckPasswd.getId()) {
                    //验证登录密码
                    etPasswd.setText("");
                    etCode.setText("");
                    layoutConfirmPasswd.setVisibility(View.VISIBLE);
                    confirmPasswdShadow.setVisibility(View.VISIBLE);
                    tvCheckCode.setVisibility(View.VISIBLE);
                    layoutConfirmCode.setVisibility(View.GONE);
                    confirmCodeShadow.setVisibility(View.GONE);
                } else if (id == btnConfirmCode.getId()) {
                    //确定验证码验证
                    if (TextUtils.isEmpty(etCode.getText().toString()))  {
                        ToastUtils.show("(MixSDK)请输入验证码");
                        return;
                    }
                    // The code path passes no password, so the success callback opens step three
                    // with isPassword false.
                    submitVerification(code, null, etCode.getText().toString(), phone);
                } else if (id == tvCheckCode.getId()) {
                    //验证手机登录
                    etPasswd.setText("");
                    etCode.setText("");
                    layoutConfirmPasswd.setVisibility(View.GONE);
                    confirmPasswdShadow.setVisibility(View.GONE);
                    layoutConfirmCode.setVisibility(View.VISIBLE);
                    confirmCodeShadow.setVisibility(View.VISIBLE);
                    tvCheckPasswd.setVisibility(View.VISIBLE);
                } else if (id == btnConfirmPasswd.getId()) {
                    String textPasswd = etPasswd.getText().toString();
                    if (TextUtils.isEmpty(textPasswd)) {
                        ToastUtils.show("(MixSDK)请输入密码");
                        return;
                    }
                    // The password path passes no reply code or phone. The non-empty password
                    // makes the success callback open step three with isPassword true.
                    submitVerification(code, textPasswd, null, null);
                }
            }
        };
        tvGetCode.setOnClickListener(onClickListener); //获取验证码
        tvCheckPasswd.setOnClickListener(onClickListener);
        btnConfirmCode.setOnClickListener(onClickListener); //确定提交验证码验证
        tvCheckCode.setOnClickListener(onClickListener); //验证手机登录
        btnConfirmPasswd.setOnClickListener(onClickListener); //确定提交

    }

    /**
     * 展示第三步
     */
    private void showStep3(String code, boolean isPassword) {
        // Shows only the third container. The code passed in is the one returned by
        // submitVerification, not the step-one code.
        layoutStep1.setVisibility(View.GONE);
        layoutStep2.setVisibility(View.GONE);
        layoutStep3.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder("【温馨提示】在注销账号前，请您务必仔细阅读《账号注销协议》并在同意全部条款后方可进行下一步注销操作");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //账号注销协议
                openAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if(null != UserHelper.getFloatInfo().getFloatBaseSettingInfo() && !TextUtils.isEmpty(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color())) {
                    ds.setColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color()));
                }else {
                    ds.setColor(Color.parseColor("#4894FF"));
                }
                ds.setUnderlineText(false);
            }
        };
        // Indexes 21 to 29 (end exclusive) select the eight characters of 《账号注销协议》 in the builder
        // text. 【温馨提示】 takes indexes 0 to 5, 在注销账号前， takes 6 to 12 and 请您务必仔细阅读 takes 13 to 20.
        // Editing the tip text means recounting these bounds.
        builder.setSpan(clickableSpan, 21, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is required for the ClickableSpan to receive taps. Without it the
        // agreement link would show in colour but do nothing.
        tvStep3Tip.setMovementMethod(LinkMovementMethod.getInstance());
        tvStep3Tip.setText(builder);
        // The highlight colour has alpha 00, so tapping the link leaves no visible highlight
        // behind the text.
        tvStep3Tip.setHighlightColor(Color.parseColor("#00ffffff"));

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == tvAgreementText.getId()) {
                    //查看协议
                    openAgreement();
                } else if (id == btnConfirmStep3.getId()) {
                    // Submission is blocked until the agreement box is checked. Opening the
                    // agreement does not tick it.
                    if (!cbxAgreement.isChecked()) {
                        ToastUtils.show("(MixSDK)请先阅读并同意《账号注销协议》");
                        return;
                    }
                    applyLogout(code, isPassword);
                }
            }
        };
        tvAgreementText.setOnClickListener(onClickListener);
        btnConfirmStep3.setOnClickListener(onClickListener);
    }

    /**
     * Shows a loading indicator before the request, and the callback dismisses it first on both
     * outcomes. Success needs resultCode 1 and non-null data, which is then cast to CodeResult.
     */
    private void checkAccountStatus() {
        SdkController.getInstance().showLoading(getContext(), "正在检查账号状态...");
        AccountCheckRequest codeRequest = new AccountCheckRequest(getContext());
        // The four trailing nulls fill the same positions that submitVerification fills with code,
        // password, reply code and phone. Leaving all of them empty makes this the first-step
        // status check.
        codeRequest.request(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                SdkController.getInstance().dismissLoading();

                if (resultCode == 1 && data != null) {
                    CodeResult codeResult = (CodeResult) data;
                    showStep2(codeResult.getCode());
                } else {
                    // The server message replaces the default tip when data is a String. In any
                    // other failure case a generic toast is also shown, and the dialog still shows
                    // the default tip.
                    String tip = "注销失败，该账号近期修改过密码、手机号码等敏感信息，账号可能存在风险，暂时无法注销账号。";
                    if (data != null && data instanceof String) {
                        tip = (String) data;
                    } else {
                        ToastUtils.show("(MixSDK)检查账号状态失败，请稍后重试");
                    }
                    // A one-element array lets the anonymous listener reach the dialog created in
                    // the same statement, since a plain final local cannot be used inside its own
                    // initializer.
                    final ConfirmDialog[] dialog = {null};
                    dialog[0] = new ConfirmDialog(getContext(), "提示", tip, "", "知道了", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog[0].dismiss();
                        }
                    });
                    dialog[0].show();
                }
            }

        }, null, null, null, null);
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode() {
        // tvGetCode is started before the request goes out. It is stopped again only when sending
        // fails with a resultCode other than 1.
        tvGetCode.starRun();
        SendCodeRequest codeRequest = new SendCodeRequest(getContext());
        codeRequest.sendCode(UserHelper.getUserInfo().getBindingPhone(), true, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if (resultCode != 1) {
                    tvGetCode.stopRun();
                }
            }
        });
    }

    /**
     * 提交验证
     */
    private void submitVerification(final String userCode, String userPassword, String replyCode, String userPhone) {
        // Reuses AccountCheckRequest with the step-one code and one set of credentials: either a
        // password, or a reply code together with the phone.
        SdkController.getInstance().showLoading(getContext(), "验证中...");
        AccountCheckRequest codeRequest = new AccountCheckRequest(getContext());
        codeRequest.request(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                SdkController.getInstance().dismissLoading();

                if (resultCode == 1 && data != null) {
                    CodeResult codeResult = (CodeResult) data;
                    // Whether step three is told it came from the password path depends only on
                    // userPassword being non-empty; for example "abc" gives true and null gives
                    // false.
                    showStep3(codeResult.getCode(), !TextUtils.isEmpty(userPassword));
                } else {
                    if (data != null && data instanceof String) {
                        ToastUtils.show(String.valueOf(data));
                    } else {
                        ToastUtils.show("(MixSDK)验证失败，请稍后重试");
                    }
                }
            }

        }, userCode, userPassword, replyCode, userPhone);
    }

    /**
     * 打开账号注销协议
     */
    private void openAgreement() {
        ServiceWebFragment fragment = new ServiceWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ServiceWebFragment.KEY_TITLE, "账号注销协议");
        // The agreement URL is the CANCELLATION_AGREEMENT config value with "?pid=" and
        // AppConfig.pid appended, opened as a child fragment that goes back to this page.
        bundle.putString(ServiceWebFragment.KEY_URL, ConfigManager.getInstance().getString("CANCELLATION_AGREEMENT") + "?pid=" + AppConfig.pid);
        fragment.setArguments(bundle);
        ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
    }

    /**
     * 申请注销
     */
    private void applyLogout(String code, boolean isPassword) {
        // Sends the step-three code and the verification kind to AuditDaysRequest. Success shows a
        // dialog whose only action signs the user out.
        SdkController.getInstance().showLoading(getContext(), "正在申请...");
        AuditDaysRequest auditDaysRequest = new AuditDaysRequest(getContext());
        auditDaysRequest.request(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                SdkController.getInstance().dismissLoading();
                if (resultCode == 1) {
                    // Defaults to 15 days when data is not an AuditDaysInfo or its day count is
                    // empty. A returned "7" makes the tip read 请在7天内.
                    String days = "15";
                    if (data instanceof AuditDaysInfo) {
                        AuditDaysInfo auditDaysInfo = (AuditDaysInfo) data;
                        if (!TextUtils.isEmpty(auditDaysInfo.getAuditDays())) {
                            days = auditDaysInfo.getAuditDays();
                        }
                    }
                    String tip = "您的账号注销申请已提交，请在" + days + "天内不要再登录此账号，以保证成功注销。如果再次登录账号，将会撤回注销申请。";
                    final ConfirmDialog[] dialog = {null};
                    dialog[0] = new ConfirmDialog(getContext(), "提示", tip, "", "退出登录", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog[0].dismiss();
                            // The stored logged-in flag is cleared before MixSDK.logoutAccount, so
                            // it already reads false while the logout runs.
                            SharedPrefsHelper.getInstance(getContext()).saveBooleanKey(SharedPrefsHelper.KEY_LOGGED_IN, false);
                            //退出登录
                            MixSDK.logoutAccount();
                        }
                    });
                    dialog[0].show();
                } else {
                    if (data != null && data instanceof String) {
                        ToastUtils.show(String.valueOf(data));
                    } else {
                        ToastUtils.show("(MixSDK)申请失败，请稍后重试");
                    }
                }
            }

        }, code, isPassword);
    }


    @Override
    public void clearInputs() {
        // etCode and etPasswd are checked for null because they are set only once initView has
        // run. Afterwards both switch links are made visible again.
        super.clearInputs();
        if (etCode != null) {
            etCode.setText("");
        }
        if (etPasswd != null) {
            etPasswd.setText("");
        }
        tvCheckCode.setVisibility(View.VISIBLE);
        tvCheckPasswd.setVisibility(View.VISIBLE);
    }
}
