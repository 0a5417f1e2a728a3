/*
 * Pushes the message centre twice: first for an account with no messages, which shows the empty
 * view, then after adding a banned message, which lists it.
 */
package com.norlatro.layout.fragment.personal;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.layout.fragment.MessageCenterFragment;
import com.norlatro.server.SdkServer;

import org.junit.Test;

public class MessageCenterFragmentTest extends ScreenTestBase {

    @Test
    public void listsTheUsersMessagesOrSaysThereAreNone() throws Exception {
        open();
        MessageCenterFragment empty = push(new MessageCenterFragment());
        // The account has no messages yet, so the empty view becomes VISIBLE once the list loads.
        await(() -> view(empty, "mixsdk_message_empty").getVisibility() == View.VISIBLE);

        // The message is added to the account's banned messages before the second push, so only
        // that page lists it.
        account().bannedMessages.add(SdkServer.map("content", "banned for cheating", "time", "2024-01-01"));
        MessageCenterFragment page = push(new MessageCenterFragment());
        LinearLayout list = (LinearLayout) view(page, "mixsdk_message_list");
        await(() -> list.getChildCount() == 1);
        // Each row shows the time, a newline, then the content.
        assertEquals("2024-01-01\nbanned for cheating", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, view(page, "mixsdk_message_empty").getVisibility());
    }
}
