/*
 * Builds the account and security screen. It inflates a landscape or portrait layout, shows the
 * masked bound phone, tints the title bar with the configured topic color, and makes four rows
 * open child fragments through the hosting Float$TransPluginActivity. The phone row passes a
 * callback to BindOrChangeBindPhoneFragment, so a successful bind or change updates the masked
 * number here without rebuilding the view.
 */
package com.norlatro.layout.fragment.setting;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.util.InputUtils;

/*
 * 账号与安全页
 */
public class AccountSettingFragment extends BaseSimpleFragment {

    /**
     * mContentView is assigned before initBaseView and initView run, since initView finds all of
     * its widgets inside it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConfig.screenType == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_account_setting_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_account_setting");
        }
        initBaseView();
        initView();
        return mContentView;
    }

    public void initView() {
        LinearLayout updatePasswordLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_update_password");
        LinearLayout bindPhoneLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_bing_phone");
        LinearLayout certificationLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_certification");
        LinearLayout safetyMoreLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_safety_more");

        TextView phoneNumView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_phone_num");

        // Leaves the layout's default text when there is no stored user info or no bound phone.
        if (UserHelper.getUserInfo() != null && !TextUtils.isEmpty(UserHelper.getUserInfo().getBindingPhone())) {
            phoneNumView.setText(InputUtils.maskPhone(UserHelper.getUserInfo().getBindingPhone()));
        }

        setTitleText("账号设置");

        // Tints only when the float settings exist and carry a topic color; the title background
        // must be a GradientDrawable and the string must be one Color.parseColor accepts.
        if (UserHelper.getFloatInfo().getFloatBaseSettingInfo() != null
                && !TextUtils.isEmpty(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color())) {//自定义色彩
            View mixsdk_title_layout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_title_layout");
            Drawable backgroud = mixsdk_title_layout.getBackground();
            GradientDrawable titleDrawable = (GradientDrawable) backgroud;
            Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():" + UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color());
            titleDrawable.setColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color()));
        }

        // Back returns to the previous child fragment; getActivity() must be a
        // Float$TransPluginActivity for this cast and the ones below.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        updatePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePasswordFragment fragment = new UpdatePasswordFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            }
        });
        // The callback receives the new phone as a String in data and masks it again, keeping this
        // row in step after the child fragment pops itself.
        bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindOrChangeBindPhoneFragment fragment = new BindOrChangeBindPhoneFragment();
                fragment.setCallback(new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object data) {
                        String phone = (String) data;
                        phoneNumView.setText(InputUtils.maskPhone(phone));
                    }
                });
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            }
        });
        // This row and the safety row below push fresh fragments with no arguments and no
        // callback.
        certificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertificationFragment fragment = new CertificationFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            }
        });
        safetyMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyMoreFragment fragment = new SafetyMoreFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            }
        });
    }
}
