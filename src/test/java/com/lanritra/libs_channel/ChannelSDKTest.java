/*
 * Robolectric tests for ChannelSDK, which sits between the host's CallBackAll and a channel SDK.
 * The host side is observed through the got and users lists that the callbacks fill. The channel
 * side is observed through the log lines under the QYManager and QYGame tags, read back from
 * ShadowLog. Each test drives one host call and compares both sides with the expected sequence.
 */
package com.lanritra.libs_channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.CallBackAll;
import com.pgame.sdkall.listener.SDKListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelSDKTest {
    /**
     * Host callbacks in arrival order; csdkInit alone adds auth, so every expected list starts
     * with it.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * User id of each login, compared to show that switching accounts yields a different user.
     */
    private final List<String> users = new ArrayList<>();
    private ChannelSDK sdk;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new ChannelSDK();
        sdk.csdkInit(activity, new CallBackAll() {
            public void authSuccess() { got.add("auth"); }
            // Every login must carry an open id equal to its user id, or this assertion fails
            // inside the callback.
            public void loginSuccess(CsdkLoginBean b) { got.add("login"); users.add(b.getUserId()); assertEquals(b.getUserId(), b.getOpenId()); }
            public void loginCancel() { got.add("cancel"); }
            public void logoutSuccess() { got.add("logout"); }
            public void exit() { got.add("exit"); }
        });
    }

    /** What reached the channel SDK, in order. */
    private List<String> qy(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Messages are collected in the order they were logged.
            out.add(item.msg);
        }
        return out;
    }

    private void role(int type) {
        RoleInfoBean role = new RoleInfoBean();
        role.setRole_id("r1");
        role.setRole_level(7);
        role.setRole_type(type);
        sdk.csdkUpRoleMsg(activity, role, null);
    }

    private int enterReports() {
        int n = 0;
        // Counts enter-game reports, infoType=1. The trailing comma keeps a value such as
        // infoType=10 from matching.
        for (String m : qy("QYManager")) n += m.contains("infoType=1,") ? 1 : 0;
        return n;
    }

    @Test
    public void initReportsAuthAndAdsFollowTheAdId() {
        assertEquals(List.of("auth"), got);
        assertTrue(sdk.isFunctionSupported(1));
    }

    @Test
    public void loginPassesTheUserAndKeepsChannelParams() throws Exception {
        // Before login the channel params come back empty; after login they carry platformId,
        // timestamp, sign and the caller's own keys.
        assertEquals(0, sdk.setChannelParams(new JSONObject()).length());
        sdk.csdkLogin(activity, null);
        assertEquals(List.of("auth", "login"), got);
        JSONObject params = sdk.setChannelParams(new JSONObject().put("k", 1));
        assertEquals(activity.getPackageName(), params.getString("platformId"));
        assertTrue(params.has("timestamp") && params.has("sign") && params.has("k"));
    }

    @Test
    public void otherLoginCodeIsACancel() throws Exception {
        // Reaches the private listener by reflection to feed it login code 1, which the host then
        // receives as a cancel.
        Field f = ChannelSDK.class.getDeclaredField("sdkListener");
        f.setAccessible(true);
        ((SDKListener) f.get(sdk)).onLogin(null, 1);
        assertEquals(List.of("auth", "cancel"), got);
    }

    @Test
    public void roleTypesMapToInfoTypesAndEnterGameGoesOncePerLogin() {
        // Five role reports produce only three channel messages, carrying infoType 0, 1 and 2 in
        // that order; the repeated type 2 is not sent a second time.
        for (int type : new int[]{1, 2, 2, 3, 4}) role(type);
        List<String> sent = qy("QYManager");
        assertEquals(3, sent.size());
        assertTrue(sent.get(0).contains("infoType=0, roleId=r1, roleName=null, roleLevel=7,"));
        assertTrue(sent.get(1).contains("infoType=1,"));
        assertTrue(sent.get(2).contains("infoType=2,"));
    }

    @Test
    public void logoutReportsAndResetsTheEnterReport() {
        role(2);
        // Logout lets the second type-2 report go out again, so enterReports counts 2.
        sdk.csdkLogout(activity, null);
        role(2);
        assertEquals(List.of("auth", "logout"), got);
        assertEquals(2, enterReports());
    }

    @Test
    public void switchAccountLogsInAnotherUserAndResetsTheEnterReport() {
        sdk.csdkLogin(activity, null);
        role(2);
        // The account switch logs in a different user and likewise lets the next type-2 report go
        // out.
        sdk.csdkSwitchAccount(activity, null);
        role(2);
        assertEquals(List.of("auth", "login", "login"), got);
        assertNotEquals(users.get(0), users.get(1));
        assertEquals(2, enterReports());
    }

    @Test
    public void paySendsTheOrderAndStaysUnpaid() {
        PayOrderInfoBean order = new PayOrderInfoBean();
        // Amount 6.9 appears in the expected line as money=6, with rate=10 and the product name
        // reused as gameGold; the order id fills both cpOrderId and callBackStr.
        order.setAmount(6.9);
        order.setPlayerCode("r1");
        order.setPlayerName("Hero");
        order.setProductId("p1");
        order.setProductName("60 gold");
        DeepCreateResponse created = new DeepCreateResponse();
        created.setOrderid("ORD1");
        sdk.csdkPay(activity, order, created, null);
        assertEquals(List.of("pay unpaid QYPayInfo{cpOrderId=ORD1, roleId=r1, roleName=Hero, callBackStr=ORD1, productId=p1,"
                + " money=6, payType=0, moreCharge=0, productName=60 gold, rate=10, gameGold=60 gold}"), qy("QYManager"));
        // Paying triggers no host callback, so got still holds only auth.
        assertEquals(List.of("auth"), got);
    }

    @Test
    public void exitDestroysTheSdkAndTellsTheHost() {
        sdk.csdkExit(activity, null);
        // Exit both destroys the channel SDK and reports exit to the host.
        assertEquals(List.of("sdkDestroy"), qy("QYManager"));
        assertEquals(List.of("auth", "exit"), got);
    }

    @Test
    public void lifecycleIsForwarded() {
        sdk.csdkOnStart(activity);
        sdk.csdkOnResume(activity);
        sdk.csdkOnRestart(activity);
        sdk.csdkOnPause(activity);
        sdk.csdkOnStop(activity);
        sdk.csdkOnActivityResult(activity, 7, 0, null);
        sdk.csdkOnNewIntent(activity, new Intent());
        sdk.csdkOnDestroy(activity);
        // onReStart is spelled as the channel logs it, and destroy logs sdkDestroy, the same line
        // that exit produces.
        assertEquals(List.of("onStart", "onResume", "onReStart", "onPause", "onStop", "onActivityResult 7",
                "onNewIntent", "sdkDestroy"), qy("QYManager"));
    }

    @Test
    public void adWithNoneAvailableReportsErrorAndCallFunctionClosesIt() {
        List<Object> ad = new ArrayList<>();
        // With no ad available the callback receives code 4. callFunction with the same id then
        // returns null and logs one QYGame line.
        sdk.callFunctionWithParamsCallBack(activity, 1, (code, data) -> ad.add(code));
        assertEquals(List.of(4), ad);
        assertNull(sdk.callFunction(activity, 1));
        assertEquals(1, qy("QYGame").size());
    }
}
