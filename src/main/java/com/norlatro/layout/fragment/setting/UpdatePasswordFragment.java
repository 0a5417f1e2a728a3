/*
 * Lets the logged-in user change their password. onCreateView picks the landscape or portrait
 * layout from AppConfig.screenType. initView binds the two inputs and wires confirm to
 * updatePassword, which checks the input, shows a loading dialog and sends the request. On success
 * the saved account gets the new password and the page returns to the previous child page.
 * onDestroy cancels a request that is still held.
 */
package com.norlatro.layout.fragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.data.LocalDataCleaner;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.phone.UpdatePasswordRequest;
import com.norlatro.layout.util.InputUtils;

/**
 * 修改密码: the logged-in account's password is changed with the old and the new password; on
 * success the screen goes back to the account settings.
 */
public class UpdatePasswordFragment extends BaseSimpleFragment {

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    /**
     * Created on the first confirm and reused for later attempts; onDestroy cancels it and sets it
     * back to null.
     */
    private UpdatePasswordRequest updatePasswordRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConfig.screenType == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_update_password_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_update_password");
        }
        initBaseView();
        initView();
        return mContentView;
    }

    private void initView() {
        setTitleText("修改密码");
        oldPasswordInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_old_password");
        newPasswordInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_new_password");
        TextView confirmView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_confirm");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePassword();
            }
        });
    }

    /**
     * The old password must be filled and the new one pass the same check as a reset password.
     */
    private void updatePassword() {
        // Only the new password is trimmed, so the old one is sent exactly as typed. Spaces around
        // the new one are dropped before it is checked, sent and saved.
        String oldPassword = oldPasswordInput.getText().toString();
        final String newPassword = newPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show("(MixSDK)请输入原密码");
            return;
        }
        // An empty result means the new password is acceptable; any other result is the message
        // shown in the toast, and the submit stops.
        String illegalMsg = InputUtils.checkPassword(newPassword);
        if (!TextUtils.isEmpty(illegalMsg)) {
            ToastUtils.show(illegalMsg);
            return;
        }
        if (updatePasswordRequest == null) updatePasswordRequest = new UpdatePasswordRequest(getContext());
        SdkController.getInstance().showLoading(getContext(), "正在提交...");
        updatePasswordRequest.updatePassword(oldPassword, newPassword, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // The loading dialog closes first, whatever the outcome.
                SdkController.getInstance().dismissLoading();
                // Code 1 is success. Otherwise a non-empty String in data is shown as the message,
                // and anything else gets the generic failure toast.
                if (code == 1) {
                    // The account saved at login gets the new password for the next auto-login.
                    UserInfo user = UserHelper.getUserInfo();
                    // Without a current user or account, nothing is saved locally, but the success
                    // toast and the back navigation still run.
                    if (user != null && user.getAccount() != null) {
                        user.setPassword(newPassword);
                        LocalDataCleaner localData = new LocalDataCleaner(getContext());
                        localData.saveAccount(user.getAccount(), newPassword);
                        // This follows the same create, use, cleanUp order as
                        // SdkController.savedAccounts.
                        localData.cleanUp();
                    }
                    ToastUtils.show("(MixSDK)密码修改成功");
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                } else if (data instanceof String && !TextUtils.isEmpty((String) data)) {
                    ToastUtils.show((String) data);
                } else {
                    ToastUtils.show("(MixSDK)密码修改失败，请稍后重试");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updatePasswordRequest != null) {
            // The callback calls getContext() and getActivity(), which a detached fragment no
            // longer has, so the request is cancelled here.
            updatePasswordRequest.cancel();
            updatePasswordRequest = null;
        }
    }
}
