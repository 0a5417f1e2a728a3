/*
 * Shows a consent dialog that cannot be cancelled, with clickable user-agreement and
 * privacy-policy links inside one text. The continue button starts disabled, and a 7-second
 * countdown labels it and then enables it. Both buttons call SdkController.recordGuideAction, then
 * report code 2 (exit) or 1 (continue) to the ActionCallBack. initDialog runs initView before
 * initListener, because the listeners are attached to the button fields that initView sets.
 */
package com.norlatro.layout.dialog.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.helper.ConfigManager;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.SdkController;

public class PersonalInfoGuideDialog extends BaseDialog {
	private TextView contentText;
	private TextView exitButton;
	private TextView continueButton;
	private LinearLayout bottomLayout;

	/**
	 * Gets 1 from the continue button and 2 from the exit button, each time with a null second
	 * argument.
	 */
	private ActionCallBack actionCallback;


	public PersonalInfoGuideDialog(Context context, ActionCallBack actionCallback) {
		super(context);
		this.actionCallback = actionCallback;
		// The dialog cannot be cancelled, so it closes only through the code behind the callback.
		setCancelable(false);
	}

	@Override
	public View getContentView() {
		return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_auth_personal_info_guide");
	}

	@Override
	public void initDialog() {
		initView();
		initListener();
		initData();
	}

	private void initView(){
		contentText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_auth_personal_Info_guide_text_content");
		exitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_auth_personal_Info_guide_tv_exit");
		continueButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_auth_personal_Info_guide_tv_continue");
		bottomLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_auth_personal_Info_guide_bottom_layout");

		if(!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_color())) {
			GradientDrawable drawable = (GradientDrawable)bottomLayout.getBackground();
			Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():"+UserHelper.getServerTimeInfo().getTopic_color());
			drawable.setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
		}
		if(!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_font_color())) {
			continueButton.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_font_color()));
		}

		// Disabled until the countdown in initData reaches its last second.
		continueButton.setEnabled(false);
		// The span offsets below are hard-coded character indexes into this text, so any edit to
		// it means recounting them.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("我们非常重视您的个人信息和隐私保护，为了保障您的个人权益，在使用前，请务必阅读《用户协议》和《隐私政策》 ");

		ClickableSpan userClickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				// 跳转到用户协议
				String url = ConfigManager.getInstance().getString("USER_AGREEMENT");
				// With no configured address, the user gets a toast and no page is opened.
				if(TextUtils.isEmpty(url)){
					ToastUtils.show("(MixSDK)《用户协议》地址不存在，请联系客服");
					return;
				}
				SdkController.getInstance().showUserAgreement(mContext,url);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// The link colour follows the server theme colour and falls back to #4894FF when
				// that is empty.
				if(!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_color())) {
					ds.setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
				}else {
					ds.setColor(Color.parseColor("#4894FF"));
				}

				ds.setUnderlineText(false);    /* 去掉下划线*/
			}
		};
		// Indexes 39 to 45 (end exclusive) cover the six characters of 《用户协议》, i.e. the characters
		// at 39 through 44.
		spannableStringBuilder.setSpan(userClickableSpan, 39, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ClickableSpan privacyClickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				// 跳转到隐私协议
				String url = ConfigManager.getInstance().getString("PRIVACY_AGREEMENT");
				if(TextUtils.isEmpty(url)){
					ToastUtils.show("(MixSDK)《隐私政策》地址不存在，请联系客服");
					return;
				}
				SdkController.getInstance().showPrivacyAgreement(mContext,url);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				if(!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_color())) {
					ds.setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
				}else {
					ds.setColor(Color.parseColor("#4894FF"));
				}
				ds.setUnderlineText(false);    /* 去掉下划线*/
			}
		};
		// Indexes 46 to 52 (end exclusive) cover 《隐私政策》, the characters at 46 through 51, which
		// leaves out the trailing space.
		spannableStringBuilder.setSpan(privacyClickableSpan, 46, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// ClickableSpan onClick fires only when the TextView uses a LinkMovementMethod.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		contentText.setText(spannableStringBuilder);
		// A fully transparent highlight stops a tapped link from showing a coloured background.
		contentText.setHighlightColor(Color.parseColor("#00ffffff"));
	}

	private void initData(){
		CountDownTimer timer = new CountDownTimer(7000,1000){

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 5999 ms left gives time 5 and the label "(4s)".
				long time = millisUntilFinished/1000;
				// The button is enabled on the first tick with under 2000 ms left, because
				// onFinish does nothing.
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
				// Each button records the action first and then reports its code to the callback.
				SdkController.getInstance().recordGuideAction();
				actionCallback.onActionResult(2,null);
			}
		});
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkController.getInstance().recordGuideAction();
				actionCallback.onActionResult(1,null);
			}
		});
	}
}
