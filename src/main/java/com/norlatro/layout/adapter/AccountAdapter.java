/*
 * Binds saved accounts to the rows of a list. Each row reuses or inflates the mixsdk_item_account
 * layout through ReflectResource and shows the account name, in blue when that entry's loginSelect
 * flag is set and in dark grey otherwise. The adapter keeps the caller's list reference, so
 * changes to that list show after notifyDataSetChanged.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.UserInfo;

import java.util.ArrayList;

/**
 * The saved accounts in the login popup, row i = userList.get(i); the account matching the
 * typed one (loginSelect) is marked.
 */
public class AccountAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<UserInfo> userList;

    public AccountAdapter(Context context, ArrayList<UserInfo> userList) {
        this.mContext = context;
        this.userList = userList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return userList == null ? 0 : userList.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_account");
        }
        // The name view is looked up on every bind, recycled rows included, since no view holder
        // is kept.
        TextView nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_item_account_tv_name");
        UserInfo userInfo = getItem(position);
        nameView.setText(userInfo.getAccount());
        nameView.setTextColor(Color.parseColor(userInfo.isLoginSelect() ? "#4894FF" : "#333333"));
        return convertView;
    }
}
