/*
 * Shows a dialog, closable neither by cancel nor by an outside tap, about updated user and privacy
 * protocols. A link line for each protocol is made visible only when its flag in
 * UserProtocolPopInfo is set. The continue button stays disabled until a 7-second countdown
 * enables it. Both buttons call SdkController.recordUpdateAction, then report code 2 (exit) or 1
 * (continue) to the ActionCallBack.
 */
package com.norlatro.layout.dialog.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.UserProtocolPopInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.helper.ConfigManager;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.SdkController;

public class UserProtocolUpdateDialog extends BaseDialog {

	/**
	 * Read only in initView, where its two flags decide which link lines are shown.
	 */
	private UserProtocolPopInfo protocolInfo;
	private TextView userProtocolText;
	private TextView privacyProtocolText;
	private TextView exitButton;
	private TextView continueButton;
	private LinearLayout bottomLayout;

	private ActionCallBack actionCallback;


	public UserProtocolUpdateDialog(Context context, UserProtocolPopInfo protocolInfo, ActionCallBack actionCallback) {
		super(context);
		this.actionCallback = actionCallback;
		this.protocolInfo = protocolInfo;
		setCancelable(false);
		// With this and setCancelable(false), neither back nor an outside tap closes the dialog.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public View getContentView() {
		return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_auth_personal_info_guide_update");
	}

	@Override
	public void initDialog() {
		initView();
		initListener();
		initData();
	}

	private void initView(){
		userProtocolText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_user_protocol_text_content");
		privacyProtocolText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_privacy_protocol_text_content");
		bottomLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_auth_personal_Info_guide_bottom_layout");
		exitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_auth_personal_Info_guide_tv_exit");
		continueButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_auth_personal_Info_guide_tv_continue");
		// Disabled before any theming, so the button stays unusable until the countdown enables
		// it.
		continueButton.setEnabled(false);
		if(!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_color())) {
			GradientDrawable drawable = (GradientDrawable)bottomLayout.getBackground();
			Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():"+UserHelper.getServerTimeInfo().getTopic_color());
			drawable.setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
		}
		if(!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_font_color())) {
			continueButton.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_font_color()));
			// The theme font colour is also applied to both link lines, not just the continue
			// button.
			userProtocolText.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_font_color()));
			privacyProtocolText.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_font_color()));
		}

		// Visibility is only ever switched to VISIBLE here; when a flag is false, the line keeps
		// the visibility set in the layout.
		if (protocolInfo.getUser_protocol_pop()){
			userProtocolText.setVisibility(View.VISIBLE);
		}

		if (protocolInfo.getPrivacy_protocol_pop()){
			privacyProtocolText.setVisibility(View.VISIBLE);
		}

		userProtocolText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到用户协议
				String url = ConfigManager.getInstance().getString("USER_AGREEMENT");
				// With no configured address, the user gets a toast and no page is opened.
				if(TextUtils.isEmpty(url)){
					ToastUtils.show("(MixSDK)《用户协议》地址不存在，请联系客服");
					return;
				}
				SdkController.getInstance().showUserAgreement(mContext,url);
			}
		});
		privacyProtocolText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到隐私协议
				String url = ConfigManager.getInstance().getString("PRIVACY_AGREEMENT");
				if(TextUtils.isEmpty(url)){
					ToastUtils.show("(MixSDK)《隐私政策》地址不存在，请联系客服");
					return;
				}
				SdkController.getInstance().showPrivacyAgreement(mContext,url);
			}
		});
	}

	private void initData(){
		CountDownTimer timer = new CountDownTimer(7000,1000){

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 3500 ms left gives time 3 and the label "(2s)".
				long time = millisUntilFinished/1000;
				// onFinish does nothing, so the button is enabled only by a tick with under 2000
				// ms left.
				if(time<=1){
					continueButton.setText("同意并继续");
					continueButton.setEnabled(true);
				}else{
					continueButton.setText("同意并继续("+(time-1)+"s)");
				}
			}

			@Override
			public void onFinish() {
			}
		};
		timer.start();
	}

	private void initListener(){
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The update action is recorded before the callback gets exit code 2; the continue
				// button does the same with code 1.
				SdkController.getInstance().recordUpdateAction();
				actionCallback.onActionResult(2,null);
			}
		});
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkController.getInstance().recordUpdateAction();
				actionCallback.onActionResult(1,null);
			}
		});
	}
}
