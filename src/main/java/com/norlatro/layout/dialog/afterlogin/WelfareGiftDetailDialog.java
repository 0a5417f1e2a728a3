/*
 * Shows a gift title and message with a close icon. Empty values are replaced by a fixed
 * placeholder, and closing is left to the listener the caller passes in.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;

/**
 * 礼包详情
 */
public class WelfareGiftDetailDialog extends BaseDialog {
    private Context mContext;
    private String title;
    private String msg;
    private View.OnClickListener closeListener;

    public WelfareGiftDetailDialog(Context context, String title, String msg, View.OnClickListener lis) {
        super(context);
        mContext = context;
        this.title = title;
        this.msg = msg;
        closeListener = lis;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_welfare_gift_detail");
    }

    @Override
    public void initDialog() {
        TextView titleTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_welfare_gift_detail_title_tv");
        TextView contentTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_welfare_gift_detail_content_tv");
        ImageView closeIv = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_welfare_gift_detail_clsoe_iv");

        // TextUtils.isEmpty treats null and "" alike, so either one gives the placeholder, for the
        // title and the message separately.
        if(TextUtils.isEmpty(title))  titleTv.setText("提示");
        else titleTv.setText(title);

        if(TextUtils.isEmpty(msg))  contentTv.setText("提示");
        else contentTv.setText(msg);

        // A scrolling movement method lets a message taller than the text view scroll inside it
        // instead of being cut off.
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Only the close icon gets a handler, and the dialog adds no dismissal of its own.
        closeIv.setOnClickListener(closeListener);
    }

}
