/*
 * Binds a phone to an account that has none, or moves the binding to a new number.
 * refreshBindState picks the mode from the stored user's bound phone: with one, the old number and
 * a code field for it are shown; without one, the account password is asked for instead. Confirm
 * repeats the same test to call bindNewPhone or changeBoundPhone. Each validates the inputs, shows
 * a loading dialog and calls PhoneBindApi; on success the stored user gets the new number, the
 * caller's callback receives it, and the fragment pops itself. Code buttons start a countdown
 * before sending and stop it if sending fails.
 */
package com.norlatro.layout.fragment.setting;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.phone.PhoneBindApi;
import com.norlatro.layout.phone.SendCodeRequest;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.util.InputUtils;
import com.norlatro.layout.widget.TimeTextView;

/*绑定或更换手机号*/
public class BindOrChangeBindPhoneFragment extends BaseSimpleFragment {
    /**
     * Set by the opener before the fragment is shown; it is called with 1 and the new phone string
     * after a successful bind or change, with no null check, so it must be set.
     */
    private ActionCallBack callback;
    //旧手机号信息布局
    private LinearLayout oldPhoneLayout;
    /**
     * In change mode it shows the masked current number, and it takes the topic color as its text
     * color.
     */
    private TextView showPhoneView;
    private LinearLayout oldCodeLayout;
    private EditText oldCodeInput;
    /**
     * starRun starts its countdown when an old-phone code is requested; stopRun ends it on a
     * failed send and in onDestroy.
     */
    private TimeTextView sendOldCodeView;
    private ImageView oldCodeLayoutShadow;
    private LinearLayout oldPasswordLayout;
    private EditText oldPasswordInput;
    private ImageView oldPasswordLayoutShadow;

    //新手机号信息布局
    private EditText newPhoneInput;
    private EditText newCodeInput;
    private TimeTextView sendNewCodeView;
    private TextView confirmView;
    /**
     * Created on the first code request and shared by both code buttons; cancelled and cleared in
     * onDestroy.
     */
    private SendCodeRequest verifyCodeSender;

    /**
     * Created on first use by bindNewPhone or changeBoundPhone; cancelled and cleared in
     * onDestroy.
     */
    private PhoneBindApi phoneBindApi;

    public void setCallback(ActionCallBack callback) {
        this.callback = callback;
    }

    /**
     * initView must run before initListener, because the listeners attach to the widgets initView
     * finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConfig.screenType == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_bind_or_change_unbind_phone_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_bind_or_change_unbind_phone");
        }
        initBaseView();
        initView();
        initListener();
        return mContentView;
    }

    private void initView() {

        oldPhoneLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_old_phone_num_layout");
        showPhoneView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_show_phone");
        oldCodeInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_old_verification_code");

        oldCodeLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_old_verification_code_layout");
        sendOldCodeView = (TimeTextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_send_old_verification_code");
        oldCodeLayoutShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_old_verification_code_layout_shadow");
        oldPasswordLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_old_password_layout");
        oldPasswordInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_old_password");
        oldPasswordLayoutShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_old_password_layout_shadow");

        newPhoneInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_new_phone");
        newCodeInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_new_verification_code");
        sendNewCodeView = (TimeTextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_send_new_verification_code");
        confirmView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_confirm");

        // Runs only after every widget it toggles has been found above.
        refreshBindState();

        if (UserHelper.getFloatInfo().getFloatBaseSettingInfo() != null
                && !TextUtils.isEmpty(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color())) {//自定义色彩
            View mixsdk_title_layout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_title_layout");
            Drawable backgroud = mixsdk_title_layout.getBackground();
            GradientDrawable drawable = (GradientDrawable) backgroud;
            drawable.setColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color()));
            // The same variable is reused to tint the confirm button, whose background must also
            // be a GradientDrawable.
            drawable = (GradientDrawable) confirmView.getBackground();
            drawable.setColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color()));
            showPhoneView.setTextColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color()));
        }

        // The font color has its own check, so it can be set without a topic color and the
        // reverse.
        if (UserHelper.getFloatInfo().getFloatBaseSettingInfo() != null
                && !TextUtils.isEmpty(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_font_color())) {//自定义色彩
            confirmView.setTextColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_font_color()));
        }

    }

    /**
     * Called only from initView, so the visible mode stays fixed for the life of the view; confirm
     * makes the same test again at click time against the stored user.
     */
    private void refreshBindState() {
        if (UserHelper.getUserInfo() != null && !TextUtils.isEmpty(UserHelper.getUserInfo().getBindingPhone())) {
            oldPhoneLayout.setVisibility(View.VISIBLE);
            oldCodeLayout.setVisibility(View.VISIBLE);
            oldCodeLayoutShadow.setVisibility(View.VISIBLE);
            oldPasswordLayout.setVisibility(View.GONE);
            oldPasswordLayoutShadow.setVisibility(View.GONE);

            newPhoneInput.setHint("请输入新手机号");
            setTitleText("换绑手机");
            showPhoneView.setText(InputUtils.maskPhone(UserHelper.getUserInfo().getBindingPhone()));

        } else {
            oldPhoneLayout.setVisibility(View.GONE);
            oldCodeLayout.setVisibility(View.GONE);
            oldCodeLayoutShadow.setVisibility(View.GONE);
            oldPasswordLayout.setVisibility(View.VISIBLE);
            oldPasswordLayoutShadow.setVisibility(View.VISIBLE);

            newPhoneInput.setHint("请输入手机号");
            setTitleText("绑定手机");
        }
    }

    private void initListener() {
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        // The old-phone code goes to the stored bound number, not a typed one; with no stored user
        // info the tap does nothing.
        sendOldCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserHelper.getUserInfo() != null) {
                    sendVerifyCode(UserHelper.getUserInfo().getBindingPhone(), false);
                }
            }
        });
        // The typed number is passed as is; sendVerifyCode checks that it is present and well
        // formed.
        sendNewCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode(newPhoneInput.getText().toString(), true);
            }
        });
        // Same test as refreshBindState: no user info or an empty bound phone means bind mode,
        // otherwise change mode.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserHelper.getUserInfo() == null || TextUtils.isEmpty(UserHelper.getUserInfo().getBindingPhone())) {
                    bindNewPhone();
                } else {
                    changeBoundPhone();
                }
            }
        });
    }


    /**
     * Checks the password, then the phone, then the code, and stops with a toast at the first
     * empty one; only emptiness is checked here.
     */
    private void bindNewPhone() {
        final String oldPassword = oldPasswordInput.getText().toString();
        final String newPhone = newPhoneInput.getText().toString();
        final String code = newCodeInput.getText().toString();

        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show("(MixSDK)请输入原密码");
            return;
        }

        if (TextUtils.isEmpty(newPhone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("(MixSDK)请输入验证码");
            return;
        }

        if (phoneBindApi == null) phoneBindApi = new PhoneBindApi(getContext());
        SdkController.getInstance().showLoading(getContext(), "加载中...");
        phoneBindApi.bindPhone(newPhone, code, oldPassword, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                SdkController.getInstance().dismissLoading();
                if (code == 1) {
                    // The stored user is updated so later reads, such as the confirm branch test,
                    // see the new number.
                    UserInfo userInfo = UserHelper.getUserInfo();
                    if (userInfo != null) {
                        userInfo.setBindingPhone(newPhone);
                        UserHelper.saveUserInfo(userInfo);
                    }
                    callback.onActionResult(1, newPhone);
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }
            }
        });
    }

    /**
     * Checks run in this order: old code present, new phone present, new phone well formed, new
     * phone different from old, new code present. Example: typing the bound number as the new
     * phone passes the format check, stops at the equality check with a toast, and sends no
     * request.
     */
    private void changeBoundPhone() {
        final String oldCode = oldCodeInput.getText().toString();
        final String newCode = newCodeInput.getText().toString();
        final String newPhone = newPhoneInput.getText().toString();

        // Returns with no toast when there is no bound phone, because change mode has nothing to
        // move from.
        if (UserHelper.getUserInfo() == null || TextUtils.isEmpty(UserHelper.getUserInfo().getBindingPhone())) {
            return;
        }

        // Read once, so the equality check and the request use the same old number.
        final String oldPhone = UserHelper.getUserInfo().getBindingPhone();

        if (TextUtils.isEmpty(oldCode)) {
            ToastUtils.show("(MixSDK)请输入当前绑定手机的验证码");
            return;
        }
        if (TextUtils.isEmpty(newPhone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!InputUtils.isPhoneNumber(newPhone)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        if (TextUtils.equals(newPhone, oldPhone)) {
            ToastUtils.show("(MixSDK)新旧手机号一致");
            return;
        }
        if (TextUtils.isEmpty(newCode)) {
            ToastUtils.show("(MixSDK)请输入新手机的验证码");
            return;
        }

        if (phoneBindApi == null) phoneBindApi = new PhoneBindApi(getContext());
        SdkController.getInstance().showLoading(getContext(), "加载中...");
        phoneBindApi.changePhone(oldPhone, oldCode, newPhone, newCode, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                SdkController.getInstance().dismissLoading();
                if (code == 1) {
                    UserInfo userInfo = UserHelper.getUserInfo();
                    if (userInfo != null) {
                        userInfo.setBindingPhone(newPhone);
                        UserHelper.saveUserInfo(userInfo);
                    }
                    callback.onActionResult(1, newPhone);
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }

            }
        });
    }

    /**
     * Example: an empty or malformed number only shows a toast. A valid one starts the matching
     * countdown first and then sends; the callback stops that countdown only when the result is
     * not 1, so a successful send leaves it running.
     */
    private void sendVerifyCode(final String phoneNum, final boolean isNewPhone) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!InputUtils.isPhoneNumber(phoneNum)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        if (isNewPhone) {
            sendNewCodeView.starRun();
        } else {
            sendOldCodeView.starRun();
        }
        if (verifyCodeSender == null) {
            verifyCodeSender = new SendCodeRequest(getContext());
        }
        verifyCodeSender.sendCode(phoneNum, true, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code != 1) {
                    if (isNewPhone) {
                        sendNewCodeView.stopRun();
                    } else {
                        sendOldCodeView.stopRun();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending code, bind or change request so its callback does not touch views
        // after destroy. Both countdowns are then stopped.
        if (verifyCodeSender != null) {
            verifyCodeSender.cancel();
            verifyCodeSender = null;
        }
        if (phoneBindApi != null) {
            phoneBindApi.cancel();
            phoneBindApi = null;
        }
        sendNewCodeView.stopRun();
        sendOldCodeView.stopRun();
    }

    /**
     * The null checks let this run even before initView has found the inputs; it blanks all four
     * fields after super.clearInputs().
     */
    @Override
    public void clearInputs() {
        super.clearInputs();
        if (oldPasswordInput != null) oldPasswordInput.setText("");
        if (newPhoneInput != null) newPhoneInput.setText("");
        if (newCodeInput != null) newCodeInput.setText("");
        if (oldCodeInput != null) oldCodeInput.setText("");
    }
}
