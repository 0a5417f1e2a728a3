/*
 * Two-button confirmation dialog built from the mixsdk_dialog_normal layout. The constructor
 * stores the texts and listeners, getContentView inflates the layout by name through
 * ReflectResource, and initDialog fills its widgets from mContentView. The back icon is hidden, so
 * the buttons' listeners are the way out of the dialog.
 */
package com.norlatro.layout.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;

/**
 * Title and message with a left and a right button; each button runs its listener, which
 * dismisses the dialog itself. An empty left text hides the left button.
 */
public class ConfirmDialog extends BaseDialog {
    private final String title;
    private final String message;
    private final String leftText;
    private final String rightText;
    private final View.OnClickListener leftListener;
    private final View.OnClickListener rightListener;

    /**
     * All six values are stored as given; null texts or listeners are not replaced by defaults.
     */
    public ConfirmDialog(Context context, String title, String message, String leftText, String rightText,
                         View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context);
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_normal");
    }

    @Override
    public void initDialog() {
        ReflectResource res = ReflectResource.getInstance(mContext);
        res.getWidgetView(mContentView, "mixsdk_nomal_iv_back").setVisibility(View.GONE);
        ((TextView) res.getWidgetView(mContentView, "mixsdk_nomal_tv_title")).setText(title);
        ((TextView) res.getWidgetView(mContentView, "mixsdk_nomal_tv_message")).setText(message);
        TextView left = (TextView) res.getWidgetView(mContentView, "mixsdk_nomal_tv_left");
        TextView right = (TextView) res.getWidgetView(mContentView, "mixsdk_nomal_tv_right");
        // isEmpty treats null and "" alike, and the hidden left button gets no listener. For
        // example, a leftText of "" shows only the right button.
        if (TextUtils.isEmpty(leftText)) {
            left.setVisibility(View.GONE);
        } else {
            left.setText(leftText);
            left.setOnClickListener(leftListener);
        }
        // The right button is always visible and always receives rightListener, whatever rightText
        // holds.
        right.setText(rightText);
        right.setOnClickListener(rightListener);
    }
}
