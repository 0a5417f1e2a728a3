/*
 * Shows the "more settings" page of the floating plugin, which offers an entry into account
 * cancellation. Tapping that entry reloads the user's info from the server. An account already
 * marked as applying for cancellation is signed out at once, and any other account is sent to
 * LogoutAccountFragment. Navigation both ways goes through Float$TransPluginActivity's child
 * fragment stack.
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
import android.widget.LinearLayout;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.phone.UserInfoLoader;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.helper.SharedPrefsHelper;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.main.MixSDK;

/**
 * 更多设置
 */
public class SafetyMoreFragment extends BaseSimpleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The landscape and portrait layouts must both contain the mixsdk_safety_logout_account
        // row and the title layout that initView looks up.
        if(AppConfig.screenType==ScreenType.SCREEN_LAND){
            //横屏
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_safety_land");
        }else {
            //竖屏
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_safety");
        }
        initBaseView();
        initView();
        return mContentView;
    }

    private void initView() {
        setTitleText("更多设置");
        LinearLayout layoutLogoutAccount = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_safety_logout_account");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        layoutLogoutAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogoutAccount();
            }
        });
        // The title bar is tinted only when a non-empty topic colour exists, and its background
        // must be a GradientDrawable for the cast to work.
        if (null != UserHelper.getFloatInfo().getFloatBaseSettingInfo() && !TextUtils.isEmpty(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color())){
            GradientDrawable titleDrawable = (GradientDrawable) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_title_layout").getBackground();
            Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():"+UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color());
            titleDrawable.setColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color()));
        }
    }


    /**
     * 获取用户信息（调用该接口判断是否已申请注销），如果已申请，则退出，没有申请则跳转至注销账号页面
     */
    private void openLogoutAccount() {
        // The loading indicator is dismissed first in the callback, before any result check, so it
        // closes on both success and failure.
        SdkController.getInstance().showLoading(getContext(), "加载中...");
        UserInfoLoader userInfoLoader = new UserInfoLoader(getContext());
        userInfoLoader.load(null, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                SdkController.getInstance().dismissLoading();
                // On failure, null data or a page already left only the loading is dismissed, and
                // the page stays as it is.
                if (resultCode == 1 && data != null && getActivity() != null) {
                    UserInfo userInfo = (UserInfo) data;
                    // "1".equals also handles a null status, which leads to the cancellation page.
                    // Only the exact string "1" signs the user out.
                    if ("1".equals(userInfo.getCancellationStatus()))  {
                        //直接退出登录
                        SharedPrefsHelper.getInstance(getContext()).saveBooleanKey(SharedPrefsHelper.KEY_LOGGED_IN, false);
                        MixSDK.logoutAccount();
                    } else {
                        // A new LogoutAccountFragment is created on each tap, so it always starts
                        // at step one.
                        LogoutAccountFragment fragment = new LogoutAccountFragment();
                        ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
                    }
                }
            }
        });
    }
}
