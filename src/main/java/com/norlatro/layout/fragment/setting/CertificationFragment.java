/*
 * Shows a real-name form with name and ID-number fields, fills it from a RealNameQuery result and
 * submits edits through RealNameSubmitter. onCreateView chooses a landscape or portrait layout,
 * and initView looks up the widgets, applies the theme color, starts the query behind a loading
 * indicator and wires the confirm and back buttons. The query callback stores its result in
 * verifiedInfo, which the confirm handler later compares with the typed text. The verification
 * status decides the button label, whether the form is editable and whether SystemTimerReceiver is
 * registered on the SDK context; onDestroy cancels both pending requests.
 */
package com.norlatro.layout.fragment.setting;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.phone.RealNameSubmitter;
import com.norlatro.layout.phone.RealNameQuery;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.SettingsLoader;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.InputUtils;
import com.norlatro.layout.util.DeviceInfo;

public class CertificationFragment extends BaseSimpleFragment {

    /**
     * Looked up once in initView and then shared by the touch listeners, the query callback, the
     * confirm handler and clearInputs.
     */
    EditText nameInput;
    EditText idInput;

    /**
     * Holds the last successful query result; it stays null until then, and while it is null the
     * confirm handler skips its masked-value check.
     */
    RealNameVerifiedInfo verifiedInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConfig.screenType == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_certification_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_certification");
        }
        initBaseView();
        initView();

        return mContentView;
    }

    public void initView() {
        nameInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_user_name");
        idInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_id_number");
        final TextView confirmButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_confirm");
        final ImageView confirmShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_confirm_shadow");
        // Without a logged-in user this returns before any listener, query, title or back handler
        // is set, leaving only the inflated layout.
        if (UserHelper.getUserInfo() == null) {
            return;
        }

        nameInput.setText("");
        idInput.setText("");

        // Theme color applies only when the settings exist and the color string is non-empty;
        // Color.parseColor throws on a string it cannot parse, and both backgrounds must be
        // GradientDrawable for the casts to hold.
        if (UserHelper.getFloatInfo().getFloatBaseSettingInfo() != null && !TextUtils.isEmpty(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color())) {
            GradientDrawable titleDrawable = (GradientDrawable) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_title_layout").getBackground();
            Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():" + UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color());
            //指定颜色
            titleDrawable.setColor(Color.parseColor(UserHelper.getFloatBaseSettingInfo().getTopic_color()));

            GradientDrawable confirmDrawable = (GradientDrawable) confirmButton.getBackground();
            Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():" + UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color());
            //指定颜色
            confirmDrawable.setColor(Color.parseColor(UserHelper.getFloatBaseSettingInfo().getTopic_color()));
        }

        // The first touch clears whatever is shown, such as a masked value filled in by the query,
        // and tags the field "1" so later touches keep the text; no code in this class resets the
        // tag. Returning false lets the EditText still handle the touch for focus and the cursor.
        nameInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!"1".equals(nameInput.getTag())) {
                    nameInput.setText("");
                    nameInput.setTag("1");
                }
                return false;
            }
        });

        // Same one-time clear for the ID field, tracked by its own tag.
        idInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                if (!"1".equals(idInput.getTag())) {
                    idInput.setText("");
                    idInput.setTag("1");
                }
                return false;
            }
        });

        SettingsLoader.getInstance().load(getContext());
        // The indicator is hidden only inside the query callback, which dismisses it for every
        // status.
        SdkController.getInstance().showLoading(getContext(), "加载中...");
        // Kept in a field so onDestroy can cancel it; the user name goes in as the argument after
        // the callback.
        realNameQuery = new RealNameQuery(getContext());
        realNameQuery.query(new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object data) {

                SdkController.getInstance().dismissLoading();
                // Any status other than 1 only hides the indicator, leaving both fields empty and
                // the button as the layout defines it.
                if (status == 1) {
                    verifiedInfo = (RealNameVerifiedInfo) data;
                    // The data must be a RealNameVerifiedInfo with a non-null status string, since
                    // it is cast and equals is called on it. Statuses "0" and "3" leave the form
                    // editable and unregister the timer, "1" shows stored values, offers 重新认证 and
                    // registers the timer, and any other value locks the form only in real-name
                    // mode.
                    if (verifiedInfo.getIsIdVerified().equals("0")) {

                        // In real-name mode stored values are not shown at all and the button
                        // offers a fresh 认证.
                        if (UserHelper.isRealNameEnabled()) {
                            nameInput.setText("");
                            idInput.setText("");
                            confirmButton.setText("认证");
                        } else {
                            // hasStoredValue turns true when either the name or the ID is shown,
                            // and then picks 重新认证 over 认证. A name is shown only with at least two
                            // characters, so a one-character name is cleared rather than shown
                            // unmasked.
                            boolean hasStoredValue = false;
                            if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                                nameInput.setText(maskName(verifiedInfo.getRealName()));
                                hasStoredValue = true;
                            } else {
                                nameInput.setText("");
                            }

                            // Any non-empty ID is shown, and maskIdNumber returns IDs shorter than
                            // 15 characters unchanged.
                            if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                                idInput.setText(maskIdNumber(verifiedInfo.getIdentityCard()));
                                hasStoredValue = true;
                            } else {
                                idInput.setText("");
                            }

                            if (hasStoredValue) {
                                confirmButton.setText("重新认证");
                            } else {
                                confirmButton.setText("认证");
                            }
                        }
                        nameInput.setEnabled(true);
                        idInput.setEnabled(true);
                        confirmButton.setEnabled(true);
                        confirmShadow.setVisibility(View.VISIBLE);
                        stopTimerReceiver();

                    } else if (verifiedInfo.getIsIdVerified().equals("3")) {
                        // Same display as status "0" with the branches in the opposite order:
                        // stored values appear only when real-name mode is off.
                        if (!UserHelper.isRealNameEnabled()) {
                            boolean hasStoredValue = false;
                            if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                                nameInput.setText(maskName(verifiedInfo.getRealName()));
                                hasStoredValue = true;
                            } else {
                                nameInput.setText("");
                            }

                            if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                                idInput.setText(maskIdNumber(verifiedInfo.getIdentityCard()));
                                hasStoredValue = true;
                            } else {
                                idInput.setText("");
                            }

                            if (hasStoredValue) {
                                confirmButton.setText("重新认证");
                            } else {
                                confirmButton.setText("认证");
                            }
                        } else {
                            nameInput.setText("");
                            idInput.setText("");
                            confirmButton.setText("认证");
                        }

                        nameInput.setEnabled(true);
                        idInput.setEnabled(true);
                        confirmButton.setEnabled(true);
                        confirmShadow.setVisibility(View.VISIBLE);
                        stopTimerReceiver();

                    } else if (verifiedInfo.getIsIdVerified().equals("1")) {

                        // Status "1" shows stored values whatever the real-name mode and always
                        // offers 重新认证.
                        if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                            nameInput.setText(maskName(verifiedInfo.getRealName()));
                        } else {
                            nameInput.setText("");
                        }
                        if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                            idInput.setText(maskIdNumber(verifiedInfo.getIdentityCard()));
                        } else {
                            idInput.setText("");
                        }

                        confirmButton.setText("重新认证");
                        nameInput.setEnabled(true);
                        idInput.setEnabled(true);
                        confirmButton.setEnabled(true);
                        confirmShadow.setVisibility(View.VISIBLE);
                        // startTimerReceiver still requires real-name mode, so with the mode off
                        // nothing gets registered here.
                        startTimerReceiver();

                    } else {
                        // Every other status, including an empty string, lands here.
                        boolean hasStoredValue = false;
                        if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                            nameInput.setText(maskName(verifiedInfo.getRealName()));
                            hasStoredValue = true;
                        } else {
                            nameInput.setText("");
                        }

                        if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                            idInput.setText(maskIdNumber(verifiedInfo.getIdentityCard()));
                            hasStoredValue = true;
                        } else {
                            idInput.setText("");
                        }

                        // In real-name mode the form is locked under 认证中 with the confirm shadow
                        // hidden; otherwise it stays editable as for status "0".
                        if (UserHelper.isRealNameEnabled()) {
                            confirmButton.setText("认证中");
                            nameInput.setEnabled(false);
                            idInput.setEnabled(false);
                            confirmButton.setEnabled(false);
                            confirmShadow.setVisibility(View.GONE);
                        } else {
                            if (hasStoredValue) {
                                confirmButton.setText("重新认证");
                            } else {
                                confirmButton.setText("认证");
                            }

                            nameInput.setEnabled(true);
                            idInput.setEnabled(true);
                            confirmButton.setEnabled(true);
                            confirmShadow.setVisibility(View.VISIBLE);
                        }
                        stopTimerReceiver();

                    }
                }
            }
        }, UserHelper.getUserInfo().getUserName());


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String realName = nameInput.getText().toString();
                final String idCardNo = idInput.getText().toString();

                // Since && binds tighter than ||, either the ID test or the name test alone
                // refuses the submit, both only when verifiedInfo exists. Each compares the typed
                // text with the raw value from the query, not with the masked display, so it fires
                // only when the text equals that raw value and the value itself contains '*'. Text
                // left as maskName or maskIdNumber showed it differs from the raw value whenever
                // masking changed it, e.g. "AB" shown as "A*", and falls through to the InputUtils
                // checks.
                if (verifiedInfo != null && (!TextUtils.isEmpty(idCardNo) && idCardNo.equals(verifiedInfo.getIdentityCard()) && idCardNo.contains("*")
                        || !TextUtils.isEmpty(realName) && realName.equals(verifiedInfo.getRealName()) && realName.contains("*"))
                ) {
                    ToastUtils.show("(MixSDK)请重新输入要提交认证的实名信息");
                    return;
                }

                final String userName = UserHelper.getUserInfo().getUserName();
                // The name and ID format rules live in InputUtils; any failure shows a toast and
                // sends nothing.
                if (!InputUtils.isValidName(realName)) {
                    ToastUtils.show("(MixSDK)请输入真实姓名");
                    return;
                }
                if (!InputUtils.isValidIdNumber(idCardNo)) {
                    ToastUtils.show("(MixSDK)请输入成人身份证号");
                    return;
                }
                if (!InputUtils.isValidIdNumber(idCardNo)) {
                    ToastUtils.show("(MixSDK)请输入成人身份证号");
                    return;
                }

                DeviceInfo.hideSoftInput(getContext(), idInput);

                SdkController.getInstance().showLoading(getContext(), "加载中...");

                // An earlier submitter is cancelled and dropped first, so only one is held at a
                // time and onDestroy can cancel whichever is current.
                if (realNameSubmitter != null) {
                    realNameSubmitter.cancel();
                    realNameSubmitter = null;
                }
                realNameSubmitter = new RealNameSubmitter(getContext());
                realNameSubmitter.submit(new ActionCallBack() {
                    @Override
                    public void onActionResult(int status, Object data) {
                        // Statuses 1 and 5 both pop the screen, and only 1 also tries to register
                        // the timer; status 2 may reset the button, and any other status only
                        // hides the indicator.
                        SdkController.getInstance().dismissLoading();
                        if (status == 1) {
                            ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                            startTimerReceiver();
                        } else if (status == 5) {
                            ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                        } else if (status == 2) {
                            // "1".equals(data) is false for any non-String payload, so only the
                            // strings "1" or "2" reopen the button here and other payloads go on
                            // to the instanceof test.
                            if (data != null && ("1".equals(data) || "2".equals(data))) {
                                confirmButton.setText("认证");
                                confirmButton.setEnabled(true);
                                confirmShadow.setVisibility(View.VISIBLE);
                                stopTimerReceiver();
                            } else if (data != null && data instanceof RealNameVerifiedInfo) {
                                if ("3".equals(((RealNameVerifiedInfo) data).getIsIdVerified())) {
                                    confirmButton.setText("认证");
                                    confirmButton.setEnabled(true);
                                    confirmShadow.setVisibility(View.VISIBLE);
                                }
                                stopTimerReceiver();
                            }
                        }
                    }
                }, realName, idCardNo, userName);
            }
        });


        setTitleText("实名认证");
        // Back returns through the hosting Float$TransPluginActivity, so any other host would fail
        // the cast.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
    }

    /**
     * Unregisters only when the receiver reports itself registered, so a repeated call does
     * nothing further.
     */
    private void stopTimerReceiver() {
        if (SystemTimerReceiver.hasRegisterReceiver()) {
            SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());
        }
    }

    /**
     * Registers on MixSDK's context rather than this fragment's, and only when no receiver is
     * registered and real-name mode is on; onDestroy does not unregister it.
     */
    private void startTimerReceiver() {
        if (!SystemTimerReceiver.hasRegisterReceiver() && UserHelper.isRealNameEnabled()) {
            SystemTimerReceiver.registerReceiver(MixSDK.getContext());
        }
    }

    /**
     * Also empties both fields, which stay null until initView has run, hence the null checks.
     */
    @Override
    public void clearInputs() {
        super.clearInputs();
        if (idInput != null) {
            idInput.setText("");
        }
        if (nameInput != null) {
            nameInput.setText("");
        }
    }

    /**
     * Cancels and drops both pending requests; the timer receiver registered on MixSDK's context
     * is left as it is.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realNameSubmitter != null) {
            realNameSubmitter.cancel();
            realNameSubmitter = null;
        }
        if (realNameQuery != null) {
            realNameQuery.cancel();
            realNameQuery = null;
        }
    }

    /**
     * Held as fields so a new submission and onDestroy can cancel the pending request.
     */
    private RealNameSubmitter realNameSubmitter;
    private RealNameQuery realNameQuery;

    /**
     * Keeps the first character and replaces each remaining one with '*', e.g. "ABC" (3
     * characters) becomes "A" plus 2 asterisks, "A**"; null and one-character names come back
     * unchanged.
     */
    private String maskName(String name) {
        // 实现姓名的脱敏处理
        if (name != null && name.length() >= 2) {
            String firstChar = name.substring(0, 1);
            String masked = "";
            for (int i = 0; i < name.length() - 1; i++) {
                masked += "*";
            }
            return firstChar + masked;
        }
        return name;
    }

    /**
     * Keeps the first three and last three characters and writes length - 6 asterisks between
     * them, so the result keeps the input's length: an 18-character ID gives 3 + 12 + 3 = 18, e.g.
     * "123456789012345678" becomes "123************678". Null and values shorter than 15
     * characters are returned unchanged.
     */
    private String maskIdNumber(String idNumber) {
        // 实现身份证号码的脱敏处理
        if (idNumber != null && idNumber.length() >= 15) {
            String firstPart = idNumber.substring(0, 3);
            String masked = "";
            for (int i = 0; i < idNumber.length() - 6; i++) {
                masked += "*";
            }
            String lastPart = idNumber.substring(idNumber.length() - 3, idNumber.length());
            return firstPart + masked + lastPart;
        }
        return idNumber;
    }
}
