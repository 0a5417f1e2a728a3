/*
 * Tests the small server tasks of this package. Each one takes a Result and reports code 1 with
 * parsed data, or code 2 on failure. The base class logs test001 in, so tasks that take the token
 * from UserHelper act for that account. Each test changes the server-side account through
 * account() to steer the answer. The last test checks that cancelTask stops the callback.
 */
package com.norlatro.layout.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlatro.layout.bean.BannedMessageBean;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.bean.UserProtocolPopInfo;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.server.SdkServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class PhoneTasksTest extends ServerTestBase {

    @Test
    public void verifyStatePassesOnlyForStateOne() throws Exception {
        Result ok = new Result();
        // VerifyStateTask is given the token and uid as arguments.
        new VerifyStateTask(RuntimeEnvironment.getApplication()).fetchVerifyState(ok, user.getToken(), account().uid);
        assertEquals(1, (int) ok.await().code);

        // With the default verify state the task passes; after setting it to "0" it fails, and the
        // server's message string is the data.
        account().verifyState = "0";
        Result rejected = new Result();
        new VerifyStateTask(RuntimeEnvironment.getApplication()).fetchVerifyState(rejected, user.getToken(), account().uid);
        assertEquals(2, (int) rejected.await().code);
        assertEquals("verification required", rejected.data);
    }

    @Test
    public void bannedMessagesPage() throws Exception {
        // SdkServer.map builds the message entry from key and value pairs, and page 1 of size 10
        // then returns it with a total of 1.
        account().bannedMessages.add(SdkServer.map("content", "banned for cheating", "time", "2024-01-01"));
        Result r = new Result();
        new BannedMessageTask(RuntimeEnvironment.getApplication()).fetchBannedMessage(1, 10, r);
        assertEquals(1, (int) r.await().code);
        BannedMessageBean bean = (BannedMessageBean) r.data;
        assertEquals(1, bean.getTotal());
        assertEquals("banned for cheating", bean.getList().get(0).getContent());
    }

    @Test
    public void realNameRefreshReportsSuccessAndFailure() throws Exception {
        Result r = new Result();
        new RealNameStatusTask(RuntimeEnvironment.getApplication()).fetchRealNameStatus(r);
        assertEquals(1, (int) r.await().code);
        // isIdVerified arrives as the string "0" inside a plain map, not as a bean.
        assertEquals("0", ((Map<?, ?>) r.data).get("isIdVerified"));

        // Replacing the token makes the server refuse the request, which reaches the caller as
        // code 2 with null data.
        user.setToken("expired");
        Result failed = new Result();
        new RealNameStatusTask(RuntimeEnvironment.getApplication()).fetchRealNameStatus(failed);
        assertEquals(2, (int) failed.await().code);
        assertNull(failed.data);
    }

    @Test
    public void userProtocolIsStoredThenHandedOn() throws Exception {
        // Only the user agreement is marked accepted, so the answer asks to show the privacy
        // agreement but not the user one.
        account().acceptedUser = store.agreements.get(1)[1];
        Result r = new Result();
        new UserProtocolTask(RuntimeEnvironment.getApplication()).fetchUserProtocol(r, "game.example");
        assertEquals(1, (int) r.await().code);
        UserProtocolPopInfo info = (UserProtocolPopInfo) r.data;
        assertTrue(info.getPrivacy_protocol_pop() && !info.getUser_protocol_pop());
        // Besides calling back, the task stores the answer in UserHelper.
        assertEquals(info, UserHelper.getUserProtocolPopInfo());
    }

    @Test
    public void userInfoUpdateChangesTheNickname() throws Exception {
        UserMsgEditInfo edit = new UserMsgEditInfo();
        edit.setNikeName("Hero");
        Result r = new Result();
        new UserInfoUpdateTask(RuntimeEnvironment.getApplication()).updateUserInfo(edit, r);
        assertEquals(1, (int) r.await().code);
        assertEquals("Hero", account().nikeName);

        // A blank nickname is rejected, and the stored nickname stays "Hero".
        edit.setNikeName(" ");
        Result rejected = new Result();
        new UserInfoUpdateTask(RuntimeEnvironment.getApplication()).updateUserInfo(edit, rejected);
        assertEquals(2, (int) rejected.await().code);
        assertEquals("Hero", account().nikeName);
    }

    @Test
    public void cancelledTaskDoesNotCallBack() throws Exception {
        Result r = new Result();
        BannedMessageTask task = new BannedMessageTask(RuntimeEnvironment.getApplication());
        task.fetchBannedMessage(1, 10, r);
        task.cancelTask();
        // The sleep gives the request time to finish on its worker thread, and idle runs any
        // posted callbacks, so a null code shows that none was delivered.
        Thread.sleep(300);
        idle();
        assertNull(r.code);
    }
}
