/*
 * Second reset-password step: it shows the accounts in a list, lets the user mark exactly one, and
 * passes that user name, along with the code from the previous step, to the new-password dialog.
 * The same users list backs the adapter, so item clicks change the isSelect flags in place and the
 * adapter redraws from them. next() then reads those flags back. Back closes only this dialog
 * before returning to the forgot-password dialog, while cancelling closes every reset dialog
 * first.
 */
package com.norlatro.layout.dialog.account;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.adapter.UserNameAdapter;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.UserName;
import com.norlatro.layout.manager.SdkController;

import java.util.ArrayList;

/**
 * 重置密码_step二:选择账户
 */
public class AccountSelectDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView backButton;
    private ListView userListView;
    private TextView nextButton;
    private UserNameAdapter adapter;
    private String code;
    /**
     * Shared with the adapter; each entry's isSelect is "1" for the chosen row and "0" otherwise.
     */
    private ArrayList<UserName> users;

    public AccountSelectDialog(Context context, ArrayList<UserName> users, String code) {
        super(context);
        setCancelable(true);
        this.users = users;
        this.code = code;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_forgot_passwd_step_two");
    }

    @Override
    public void initDialog() {
        initView();
        initListener();
    }

    private void initView() {
        backButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_two_iv_back");
        userListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_two_username_lv");
        nextButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_two_tv_confirm");

        adapter = new UserNameAdapter(mContext, users);
        userListView.setAdapter(adapter);
    }

    private void initListener() {
        // Cancelling is allowed by setCancelable(true) and closes the whole reset chain, not just
        // this step, before reopening the forgot-password dialog.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SdkController.getInstance().closeResetPasswordDialogs();
                SdkController.getInstance().showForgotPasswordDialog(mContext);
            }
        });
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        userListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == backButton.getId()) {
            SdkController.getInstance().closeAccountSelectDialog();
            SdkController.getInstance().showForgotPasswordDialog(mContext);
        } else if (viewId == nextButton.getId()) {
            next();
        }
    }

    private void next() {
        // Takes the first entry flagged "1". If none is selected, or its name is empty, userName
        // stays empty and the user is asked to pick one instead of moving on.
        String userName = null;
        for (UserName name : users) {
            if (name.getIsSelect().equals("1")) {
                userName = name.getUsername();
                break;
            }
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show("(MixSDK)请选择一个用户名");
            return;
        }
        SdkController.getInstance().closeAccountSelectDialog();
        SdkController.getInstance().showResetPasswordDialog(mContext, userName, code);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rewrites every flag so only the clicked row is "1": clicking position 2 of four rows
        // gives 0,0,1,0, and a later click on row 0 gives 1,0,0,0.
        for (int i = 0; i < users.size(); i++) {
            if (i == position) {
                users.get(i).setIsSelect("1");
            } else {
                users.get(i).setIsSelect("0");
            }
        }
        adapter.notifyDataSetChanged();
    }
}
