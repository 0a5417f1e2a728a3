/*
 * Tests LoginTask through a small subclass whose requestUserInfo logs in with account and password
 * via RequestApi. The outcome reaches a Result with code 1 on success and code 2 on failure. With
 * SdkConfig.useJuheLogin on, success carries a map holding the channel user under CHANNEL_KEY and
 * a second user under JUHE_KEY. The flag is static, so noJuhe turns it off after each test.
 */
package com.norlatro.layout.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.constant.SdkConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class LoginTaskTest extends ServerTestBase {

    /** The account login a presenter runs as the channel stage. */
    static class AccountLogin extends LoginTask {
        AccountLogin() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public ResultWrapper<UserInfo> requestUserInfo() throws Exception {
            // This throws instead of calling the server; the null-credential case relies on it to
            // check how an exception reaches the caller.
            if (loginAccount == null) {
                throw new IllegalStateException("no account");
            }
            // The anonymous TypeToken subclass keeps the generic type ResultWrapper<UserInfo>, so
            // the response is parsed into that type.
            return RequestApi.login(new TypeToken<ResultWrapper<UserInfo>>() {
            }.getType(), loginAccount, loginPassword);
        }
    }

    @After
    public void noJuhe() {
        SdkConfig.useJuheLogin = false;
    }

    @Test
    public void loginWithDeepLoginGivesBothUsers() throws Exception {
        SdkConfig.useJuheLogin = true;
        Result r = new Result();
        new AccountLogin().login(r, "test001", "123456");
        assertEquals(1, (int) r.await().code);
        Map<?, ?> users = (Map<?, ?>) r.data;
        UserInfo channel = (UserInfo) users.get(LoginTask.CHANNEL_KEY);
        UserInfo juhe = (UserInfo) users.get(LoginTask.JUHE_KEY);
        assertEquals("test001", channel.getUserName());
        // The second user is named "jh_" plus the account's server uid, and it gets its own token.
        assertEquals("jh_" + account().uid, juhe.getUserName());
        assertNotEquals(channel.getToken(), juhe.getToken());
    }

    @Test
    public void failuresReachTheCallerWithWrapperOrNull() throws Exception {
        Result wrong = new Result();
        new AccountLogin().login(wrong, "test001", "bad-password");
        // A rejected password gives code 2 with the server's wrapper as data, so its message is
        // still available to the caller.
        assertEquals(2, (int) wrong.await().code);
        assertEquals("wrong account or password", ((ResultWrapper<?>) wrong.data).getMsg());

        // A limited account still gets its wrapper passed on, with inLimit set to "1".
        account().limited = true;
        Result limited = new Result();
        new AccountLogin().login(limited, "test001", "123456");
        assertEquals("1", ((ResultWrapper<?>) limited.await().data).getInLimit());

        Result thrown = new Result();
        // Null credentials make requestUserInfo throw, and an exception gives code 2 with null
        // data rather than a wrapper.
        new AccountLogin().login(thrown, null, null);
        assertEquals(2, (int) thrown.await().code);
        assertNull(thrown.data);
    }
}
