/*
 * Feeds a list widget with one row per UserName, inflating the row layout by resource name through
 * ReflectResource and binding each entry's name text and radio button.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.UserName;

import java.util.ArrayList;

/**
 * The account names under one phone, with the selected one ("1") checked.
 */
public class UserNameAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<UserName> users;

    public UserNameAdapter(Context context, ArrayList<UserName> users) {
        this.mContext = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return users == null ? 0 : users.size();
    }

    @Override
    public UserName getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout, and only its widgets are looked up and rebound
        // below, so every widget must be reset on each call.
        if (convertView == null) {
            convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_user_name");
        }
        TextView nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_item_user_name_tv");
        RadioButton selectView = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_item_user_name_rb");
        UserName userName = getItem(position);
        nameView.setText(userName.getUsername());
        // Only the exact string "1" checks the button; null or any other value unchecks it, which
        // also clears the state a recycled row carried over.
        selectView.setChecked("1".equals(userName.getIsSelect()));
        return convertView;
    }
}
