/*
 * Shows a fixed explanation layout with a single close text view. Tapping it runs only the
 * listener the caller passed in, so closing the dialog is left to that listener.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;

/**
 * 福利发放说明dialog
 */
public class DescriptionDialog extends BaseDialog {
    private Context mContext;
    private View.OnClickListener closeListener;

    public DescriptionDialog(Context context, View.OnClickListener lis) {
        super(context);
        mContext = context;
        closeListener = lis;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_des_fafang");
    }

    @Override
    public void initDialog() {
        TextView tvClose = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_des_tv_close");
        // A null listener leaves the close text with no action.
        tvClose.setOnClickListener(closeListener);
    }
}
