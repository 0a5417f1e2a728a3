package com.norlatro.layout.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;

/**
 * Base of the SDK's dialogs. The view from getContentView() is kept in mContentView and the
 * set-up hook initDialog() runs when the dialog is first created (its first show), so after the
 * subclass constructor has set its fields. A dialog with a title bar has the ids
 * mixsdk_tv_title (title) and mixsdk_iv_close (close control) in its layout.
 */
public abstract class BaseDialog extends Dialog {

    /** The context the dialog was made with (an Activity where the caller passes one). */
    protected Context mContext;
    protected View mContentView;

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = getContentView();
        setContentView(mContentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initDialog();
    }

    /** The context given to the constructor. */
    public Context getBaseContext() {
        return mContext;
    }

    public void setTitleText(String title) {
        View view = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_title");
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        View view = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_iv_close");
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public abstract View getContentView();

    /** Finds the views in mContentView and sets them up. */
    public abstract void initDialog();
}
