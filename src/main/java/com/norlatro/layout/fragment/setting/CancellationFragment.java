/*
 * Shows a screen whose confirm button, after a two-button confirmation dialog, sends a
 * LogoutAccountRequest and reports the outcome by toast. onCreateView picks a landscape or
 * portrait layout by AppConfig.screenType, then initBaseView and initView wire the title, back
 * button, confirm button and optional theme colors onto that inflated view. The back button and a
 * status-1 result both return through goChildFragmentBack on the hosting
 * Float$TransPluginActivity, so the fragment must be hosted by that activity or the cast fails.
 */
package com.norlatro.layout.fragment.setting;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.phone.LogoutAccountRequest;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.manager.SdkController;

@Deprecated
public class CancellationFragment extends BaseSimpleFragment  {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Layout names are resolved at runtime through ReflectResource, and any screen type other
        // than SCREEN_LAND falls back to the portrait layout.
        if (AppConfig.screenType == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_logout_account_ing_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_logout_account_ing");
        }
        // initView looks up its widgets inside mContentView, so it has to run after the layout is
        // assigned above.
        initBaseView();
        initView();

        return mContentView;
    }


    private void initView() {

        setTitleText("注销账号");

        final TextView confirmBtn = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(
                mContentView, "mixsdk_cancellation_confirm");

        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-element array lets the two button listeners, created inside the
                // constructor call, reach the dialog once it is assigned; a plain local variable
                // would not yet be definitely assigned where the listeners use it.
                final ConfirmDialog[] confirmDialog = {null};
                confirmDialog[0] = new ConfirmDialog(getContext(), "提示", "确定撤回注销申请吗", "取消", "确认",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog[0].dismiss();
                            }
                        }, new View.OnClickListener() {
                    // Only this second listener, on the confirm button, starts the request; the
                    // first listener just closes the dialog.
                    @Override
                    public void onClick(View v) {
                        confirmDialog[0].dismiss();
                        requestLogout();
                    }
                });
                confirmDialog[0].show();
            }
        });

        // Theme colors apply only when the float settings exist and carry a non-empty color
        // string, and Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse. The title bar and confirm button backgrounds are cast to GradientDrawable, so
        // their layout backgrounds must be shape drawables or the cast throws.
        if (UserHelper.getFloatInfo().getFloatBaseSettingInfo() != null && !TextUtils.isEmpty(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color())) {
            GradientDrawable titleDrawable = (GradientDrawable) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_title_layout").getBackground();
            Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():" + UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color());
            //指定颜色
            titleDrawable.setColor(Color.parseColor(UserHelper.getFloatBaseSettingInfo().getTopic_color()));

            GradientDrawable confirmDrawable = (GradientDrawable) confirmBtn.getBackground();
            Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():" + UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color());
            //指定颜色
            confirmDrawable.setColor(Color.parseColor(UserHelper.getFloatBaseSettingInfo().getTopic_color()));
        }
        // The font color is checked on its own, so settings that carry only one of the two colors
        // still apply the one they have.
        if (UserHelper.getFloatInfo().getFloatBaseSettingInfo() != null && !TextUtils.isEmpty(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_font_color())) {
            TextView title = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_title");
            title.setTextColor(Color.parseColor(UserHelper.getFloatBaseSettingInfo().getTopic_font_color()));


            confirmBtn.setTextColor(Color.parseColor(UserHelper.getFloatBaseSettingInfo().getTopic_font_color()));

        }
    }

    /**
     * Shows a loading indicator and hides it on every result. Status 1 pops this screen, if it is
     * still shown, and then shows the success toast. A String payload is shown as the message, and
     * any other failure gets a generic toast.
     */
    private void requestLogout() {
        SdkController.getInstance().showLoading(getContext(), "正在撤销...");
        new LogoutAccountRequest(getContext()).request(new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object data) {
                SdkController.getInstance().dismissLoading();
                if (status == 1) {
                    if (getActivity() != null) ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                    ToastUtils.show("(MixSDK)注销申请已撤销");
                } else if (data != null && data instanceof String) {
                    ToastUtils.show(String.valueOf(data));
                } else {
                    ToastUtils.show("(MixSDK)注销申请撤销失败,请稍后重试");
                }
            }
        });
    }
}
