/*
 * Message list page. onCreateView inflates the layout, wires back navigation to the host activity
 * and starts loadMessages. loadMessages requests page 1 with BannedMessageTask and adds one text
 * row per message in the callback. The task is kept in a field so onDestroy can cancel it.
 */
package com.norlatro.layout.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.BannedMessageBean;
import com.norlatro.layout.phone.BannedMessageTask;

import java.util.List;

/**
 * 消息: the user's messages (first page), fetched with BannedMessageTask.
 */
public class MessageCenterFragment extends BaseSimpleFragment {

    /**
     * Only page 1 with 20 entries is fetched; later pages are never requested here.
     */
    private static final int PAGE_SIZE = 20;

    private BannedMessageTask messageTask;
    private LinearLayout messageList;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReflectResource res = ReflectResource.getInstance(getContext());
        mContentView = res.getLayoutView("mixsdk_fragment_message_center");
        initBaseView();
        setTitleText("消息");
        setBackOnClickListener(v -> ((Float$TransPluginActivity) getActivity()).goChildFragmentBack());
        messageList = (LinearLayout) res.getWidgetView(mContentView, "mixsdk_message_list");
        emptyText = (TextView) res.getWidgetView(mContentView, "mixsdk_message_empty");
        loadMessages();
        return mContentView;
    }

    private void loadMessages() {
        // This showLoading is matched by the hideLoading at the top of the callback, whatever the
        // result code.
        showLoading();
        messageTask = new BannedMessageTask(getContext());
        messageTask.fetchBannedMessage(1, PAGE_SIZE, (code, data) -> {
            hideLoading();
            // Only code 1 casts data to BannedMessageBean; any other code gives null, which shows
            // the empty text and skips the rows.
            List<BannedMessageBean.Message> messages = code == 1 ? ((BannedMessageBean) data).getList() : null;
            // A successful but empty list also shows the empty text.
            emptyText.setVisibility(messages == null || messages.isEmpty() ? View.VISIBLE : View.GONE);
            if (messages == null) {
                return;
            }
            for (BannedMessageBean.Message message : messages) {
                TextView row = new TextView(getContext());
                row.setPadding(30, 20, 30, 20);
                row.setTextColor(0xFF333333);
                // Each row shows the time on the first line and the content on the second.
                row.setText(message.getTime() + "\n" + message.getContent());
                messageList.addView(row);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageTask != null) {
            messageTask.cancelTask();
        }
    }
}
