/*
 * Update prompt that shows the server's update description with caller-supplied left and right
 * buttons, and can then switch to a loading state. initDialog puts the view in the prompt state,
 * hides the left button and its spacer when the update is mandatory, and fills in the description.
 * showLoading later swaps the prompt and message for the loading view. What the buttons do is left
 * entirely to the two listeners passed in.
 */
package com.norlatro.layout.dialog.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.HotUpdataResponse;

public class HotUpdateDialog extends BaseDialog {

    private View commitLayout;
    private ScrollView scrollView;
    private View loadingView;

    private HotUpdataResponse updateInfo;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public HotUpdateDialog(Context context, HotUpdataResponse updateInfo, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context);
        this.updateInfo = updateInfo;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_hot");
    }

    @Override
    public void initDialog() {
        loadingView = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_hot_layout_loading");
        commitLayout = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_hot_layout_commit");
        scrollView = (ScrollView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_hot_sv_message");
        TextView updateMessageTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_hot_tv_message");
        TextView leftBtn = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_hot_tv_left");
        TextView rightBtn = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_hot_tv_right");
        View paddingView = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_hot_v_padding");

        // 初始化
        loadingView.setVisibility(View.GONE);
        // Starts in the prompt state whatever visibilities the layout declares; showLoading
        // reverses these three.
        commitLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);

        // 判断版本强制更新
        if (1 == updateInfo.getMandatoryUpdate()) {
            // A value of 1 means forced: only the right button stays, so the left choice is not
            // offered. Any other value shows both buttons.
            leftBtn.setVisibility(View.GONE);
            paddingView.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            paddingView.setVisibility(View.VISIBLE);
        }
        // An empty description leaves the layout's own text in place rather than blanking it.
        if (!TextUtils.isEmpty(updateInfo.getUpdateDesc())) {
            updateMessageTv.setText(updateInfo.getUpdateDesc());
        }
        leftBtn.setOnClickListener(leftListener);
        rightBtn.setOnClickListener(rightListener);
    }

    /**
     * Call this only after initDialog, because the views are assigned there.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        commitLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
    }
}
