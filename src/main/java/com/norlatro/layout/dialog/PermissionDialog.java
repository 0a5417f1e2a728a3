/*
 * Shows a dialog that explains one Android permission and then asks for it. initDialog runs
 * initView, then initListener, so the button fields exist before listeners are attached to them.
 * initView picks a title and tip by matching the permission string, and tints the bottom bar and
 * right button from the server theme colours. The left button goes straight to grantedListener.
 * The right button runs a UsesPermission request for that single permission and reports the result
 * to grantedListener or deniedListener.
 */
package com.norlatro.layout.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.permission_new.UsesPermission;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.SdkController;

import java.util.ArrayList;

public class PermissionDialog extends BaseDialog {
	// 内容区域基础UI操作对象。
	private TextView leftButton;
	private TextView rightButton;
	private LinearLayout bottomLayout;

	/**
	 * The permission or action name to explain and request; it picks the text in initView and is
	 * the only entry in the request array.
	 */
	private String permission;
	/**
	 * When true, onTips returns null unless AppConfig.showAllTips is set.
	 */
	private boolean hideTips;
	/**
	 * Called with a null View, both from the left button directly and after a request that grants
	 * anything.
	 */
	private View.OnClickListener grantedListener;
	private View.OnClickListener deniedListener;

	/**
	 * Only stores the arguments; none of them is read until initDialog runs.
	 */
	public PermissionDialog(Context context,String permission, boolean hideTips, View.OnClickListener grantedListener, View.OnClickListener deniedListener) {
		super(context);
		this.permission = permission;
		this.hideTips = hideTips;
		this.grantedListener = grantedListener;
		this.deniedListener = deniedListener;
	}

	@Override
	public View getContentView() {
		return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_normal");
	}

	@Override
	public void initDialog() {
		initView();
		initListener();
	}

	private void initView(){
		ImageView backView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_nomal_iv_back");
		TextView titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_nomal_tv_title");
		TextView contentTipsView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_nomal_tv_message");
		leftButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_nomal_tv_left");
		rightButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_nomal_tv_right");
		bottomLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_ll_nomal_bottom");

		// The bottom bar background must be a GradientDrawable for the cast to work, and the
		// colour string must be in a format Color.parseColor accepts, or it throws
		// IllegalArgumentException; an empty or null value keeps the layout's own colour.
		if(!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_color())) {
			GradientDrawable drawable = (GradientDrawable) bottomLayout.getBackground();
			Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():" + UserHelper.getServerTimeInfo().getTopic_color());
			drawable.setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
		}
		if(!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_font_color())) {
			rightButton.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_font_color()));
		}

		backView.setVisibility(View.GONE);
		String title = "";
		String tip = "";
		// Each branch calls equals on a constant with permission as the argument, so a null
		// permission falls through to the generic text at the end; the overlay and write-settings
		// branches also accept an action-name string.
		if(Manifest.permission.READ_PHONE_STATE.equals(permission)) {
			title = "允许访问你的“手机状态”";
			tip = "建议开启读取手机状态权限，便于我们标识你的设备。你也可以在“设置”中更改权限配置";
		}
		// WRITE_EXTERNAL_STORAGE
		else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
			title = "允许开启你的“写入存储”授权";
			tip = "我们将使用存储权限，用以提供写入、读取外部储存功能，实现应用对游戏资源文件的缓存与取用，保存玩家数据到本地。你也可以在“设置”中更改权限配置";
		}
		// READ_EXTERNAL_STORAGE
		else if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
			title = "允许开启你的“读取存储”授权";
			tip = "我们将使用存储权限，用以提供读取外部储存功能，实现应用对游戏资源文件的缓存与取用，保存玩家数据到本地。你也可以在“设置”中更改权限配置";
		}
		// CAMERA
		else if(Manifest.permission.CAMERA.equals(permission)) {
			title = "允许开启你的“相机”授权";
			tip = "你还没有开启相机权限，开启后即可拍照上传头像。你也可以在“设置”中更改权限配置";
		}
		// RECORD_AUDIO 录像
		else if(Manifest.permission.RECORD_AUDIO.equals(permission)) {
			title = "允许开启你的“录像”授权";
			tip = "你还没有开启录像权限，开启后即可拍照上传头像。你也可以在“设置”中更改权限配置";
		}
		// CALL_PHONE
		else if(Manifest.permission.CALL_PHONE.equals(permission)) {
			title = "允许开启你的“电话拨打”授权";
			tip = "你还没有电话权限，开启后即可直接拨号客服电话。你也可以在“设置”中更改权限配置";
		}
		// SYSTEM_ALERT_WINDOW 悬浮窗
		else if(Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission) || "ACTION_MANAGE_OVERLAY_PERMISSION".equals(permission)) {
			title = "允许开启你的“悬浮窗”授权";
			tip = "你还没有悬浮窗权限，开启后即可使用更多功能。你也可以在“设置”中更改权限配置";
		}
		// ACTION_MANAGE_WRITE_SETTINGS 修改系统设置
		else if("ACTION_MANAGE_WRITE_SETTINGS".equals(permission) || Manifest.permission.WRITE_SETTINGS.equals(permission)) {
			title = "允许开启你的“修改系统设置”授权";
			tip = "你还没有修改系统设置权限，开启后即可使用更多功能。你也可以在“设置”中更改权限配置";
		}
		// ACCESS_FINE_LOCATION
		else if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
			title = "允许开启你的“位置”授权";
			tip = "你还没有开启位置权限，开启后便于我们定位你的位置。你也可以在“设置”中更改权限配置";
		} else if(Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
			title = "开启你的“位置”授权";
			tip = "你还没有开启位置权限，开启后便于我们定位你的位置。你也可以在“设置”中更改权限配置";
		} else {
			title = "开启你的授权";
			tip = "你还没有开启权限。你也可以在“设置”中更改权限配置";
		}

		titleView.setText(title);
		contentTipsView.setText(tip);
	}

	/**
	 * 初始化视图监听事件
	 */
	private void initListener(){
		leftButton.setOnClickListener(grantedListener);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps the single permission in an array, so the request and its result lists
				// hold at most this one name.
				String[] permissions = new String[]{permission};
				SdkController.getInstance().prepareRequest();
				// mContext is cast to Activity, so this dialog must be built with an Activity
				// context or the click throws ClassCastException.
				UsesPermission permissionTools = new UsesPermission((Activity) mContext, PermissionDialog.this.mContext.getApplicationContext(), permissions) {
					@Override
					protected void onComplete(ArrayList<String> params, ArrayList<String> newlyGranted, ArrayList<String> grantedBefore,
											  ArrayList<String> allGranted, ArrayList<String> denied) {
						super.onComplete(params, newlyGranted, grantedBefore, allGranted, denied);
						// Only one permission is requested, so any entry in allGranted means it
						// was granted; a null or empty list counts as denied.
						if(allGranted == null || allGranted.size() == 0) {
							deniedListener.onClick(null);
						}else {
							grantedListener.onClick(null);
						}
					}

					@Override
					protected String onTips(int tips_type,ArrayList<String> params, boolean mayGotoSetting) {
						// AppConfig.showAllTips takes priority over hideTips; otherwise tips are
						// passed to the superclass only when mayGotoSetting is true and tips_type
						// is positive, e.g. tips_type 0 with mayGotoSetting true gives null.
						if(AppConfig.showAllTips){
							return super.onTips(tips_type,params, mayGotoSetting);
						}else if (hideTips){
							return null;
						}else if (mayGotoSetting && tips_type > 0){
							return super.onTips(tips_type,params, mayGotoSetting);
						}
						return null;
					}
				};
				// Nothing is requested until run is called; the overrides above decide how the
				// outcome is reported.
				permissionTools.run();
			}
		});
	}
}
