/*
 * Robolectric tests of YaoLingUser, the user object that TestGame.GameActivity builds over
 * TaldaLiaSDK. They check what it sends to the channel API, recorded in OUniApi.received, and what
 * it reports to the game in TestGame.seen. setUp resets static state with freshProcess, sets the
 * listener and only creates the activity. seen therefore already holds the init report at index 0,
 * and later checks read from index 1. Several tests call login first, since switchLogin behaves
 * differently before a login.
 */
package com.taldalia.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.oding.gamesdk.api.OUniApi;
import com.oding.gamesdk.model.params.OUniPayParams;
import com.oding.gamesdk.model.params.OUniRoleInfo;
import com.taldalia.sdk.verify.UToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YaoLingUserTest {
    private final TestGame game = new TestGame();
    private ActivityController<TestGame.GameActivity> controller;
    private TestGame.GameActivity activity;
    private IUser user;

    @Before
    public void setUp() throws Exception {
        TestGame.freshProcess();
        TestGame.GameActivity.game = game;
        // Only create is run here; the lifecycle test drives start, stop, restart, resume and
        // pause itself.
        controller = Robolectric.buildActivity(TestGame.GameActivity.class).create();
        activity = controller.get();
        user = activity.user;
    }

    @Test
    public void initReportsSuccess() {
        assertEquals("[onResult 1 init success]", game.seen.toString());
    }

    @Test
    public void loginHandsTheGameElevenKeys() throws Exception {
        OUniApi.loginAccount = "alice";
        user.login();
        // seen index 1 holds the login report, and its JSON begins right after the "onLoginResult
        // " prefix.
        JSONObject data = new JSONObject(game.seen.get(1).substring("onLoginResult ".length()));
        assertEquals(11, data.length());
        assertEquals("alice", data.getString("userName"));
    }

    @Test
    public void switchLoginReportsSwitchAccountOnlyAfterLogin() {
        // Before any login, switching only shows the failure toast; after login, exactly one
        // onSwitchAccount reaches the game.
        user.switchLogin();
        assertEquals("退出账号失败，请您重启游戏", ShadowToast.getTextOfLatestToast());
        user.login();
        user.switchLogin();
        assertEquals("onSwitchAccount", game.seen.get(game.seen.size() - 1));
        assertEquals(1, Collections.frequency(game.seen, "onSwitchAccount"));
    }

    @Test
    public void logoutAndExitGoThroughTheChannelExitFlow() {
        user.logout();
        user.exit();
        // logout and exit each send "exit" to the channel, so it is recorded twice.
        assertEquals(2, Collections.frequency(OUniApi.received, "exit"));
    }

    @Test
    public void roleEventsSendTheirSubmitTypes() {
        user.login();
        // Seven event types are sent, but only the first four produce role infos, with submit
        // types 1 to 4 in order; rename, showAdvice and other send none.
        for (String type : new String[]{"roleCreate", "roleLogin", "roleUp", "exitGame", "rename", "showAdvice", "other"}) {
            user.extEventFunc("{\"eventType\":\"" + type + "\",\"roleID\":\"r1\",\"roleLevel\":\"7\",\"roleCTime\":\"1700000000123\"}");
        }
        List<Integer> types = new ArrayList<>();
        for (Object o : OUniApi.received) if (o instanceof OUniRoleInfo) types.add(((OUniRoleInfo) o).getSubmitType());
        assertEquals(Arrays.asList(1, 2, 3, 4), types);
        // The last role info is the exitGame one, and its creation time is passed on in seconds:
        // 1700000000123 milliseconds becomes "1700000000".
        assertEquals("1700000000", ((OUniRoleInfo) OUniApi.received.get(OUniApi.received.size() - 1)).getRoleCreateTime());
    }

    @Test
    public void roleEventWithoutALevelIsSentAtLevelZero() {
        user.login();
        // A missing roleLevel is sent as level 0, and the malformed line that follows must not
        // change what was last sent.
        user.extEventFunc("{\"eventType\":\"roleLogin\",\"roleID\":\"r1\"}");
        user.extEventFunc("not json");
        OUniRoleInfo sent = (OUniRoleInfo) OUniApi.received.get(OUniApi.received.size() - 1);
        assertEquals(2, sent.getSubmitType());
        assertEquals(0, sent.getRoleLevel());
    }

    @Test
    public void payAsksTheChannelInYuanAndStaysUnpaid() {
        user.login();
        PayParams order = new PayParams();
        // A price of 650 reaches the channel as 6.5 CNY, so the price is divided by 100 on the
        // way.
        order.setPrice(650);
        order.setOrderID("o1");
        order.setExtension("{\"cpSign\":\"sig\"}");
        order.setExtData("{\"zone\":\"3\"}");
        YaoLingSDK.getInstance().pay(order);
        OUniPayParams sent = (OUniPayParams) OUniApi.received.get(OUniApi.received.size() - 1);
        assertEquals(6.5, sent.getAmount(), 0);
        assertEquals("CNY", sent.getCurrency());
        assertEquals("sig", sent.getCpSign());
        // cpSign is taken out of the extension, and extra holds order_id from the order followed
        // by the fields of extData.
        assertEquals("{\"order_id\":\"o1\",\"zone\":\"3\"}", sent.getExtra());
        // seen still holds only the init and login reports: pay tells the game nothing here.
        assertEquals(2, game.seen.size());
    }

    @Test
    public void queryAgeMapsTheAdultClass() {
        // Five adult classes are queried but four answers are expected (18, 18, 1, -1 in order),
        // so one of the five reports nothing.
        for (int adult : new int[]{406, 407, 408, 409, 0}) {
            TaldaLiaSDK.getInstance().setUToken(new UToken("u1", "t1", "{\"adult\":" + adult + "}"));
            user.queryAge(0);
        }
        assertEquals(Arrays.asList("onQueryAgeResult 18", "onQueryAgeResult 18", "onQueryAgeResult 1", "onQueryAgeResult -1"),
                game.seen.subList(1, game.seen.size()));
    }

    @Test
    public void storePageOpensTheMarketAndReports() {
        // With no activity able to open market links, the first call reports false; once
        // addViewHandler registers one, the second reports true with the market URL and starts
        // that package.
        user.extendedFunctionInterface(activity, 8, "");
        addViewHandler("com.xiaomi.market", "market");
        user.extendedFunctionInterface(activity, 8, "");
        assertTrue(game.seen.get(1).startsWith("onExtendedFunctionInterfaceResult 8 false"));
        assertEquals("onExtendedFunctionInterfaceResult 8 true market://details?id=com.norlatro.sdk", game.seen.get(2));
        assertEquals("com.xiaomi.market", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void customerServiceIsFunction107() {
        // Both codes report true, 1022 with a JSON object as data and 1141022 with empty data, and
        // the channel receives callFunction 107.
        user.extendedFunctionInterface(activity, 1022, "");
        user.extendedFunctionInterface(activity, 1141022, "");
        assertTrue(OUniApi.received.contains("callFunction 107"));
        assertTrue(game.seen.get(1).startsWith("onExtendedFunctionInterfaceResult 1022 true {"));
        assertEquals("onExtendedFunctionInterfaceResult 1141022 true ", game.seen.get(2));
    }

    @Test
    public void agreementsOpenTheUrlFromTheDataElseTheManifest() {
        addViewHandler("org.browser", "https");
        addViewHandler("org.browser", "http");
        // A url without a scheme is opened as https; with no url in the data, the opened address
        // ends in /agreement/privacy, and neither call reports anything to the game.
        user.extendedFunctionInterface(activity, 1026, "{\"url\":\"terms.example.org/user\"}");
        assertEquals("https://terms.example.org/user", shadowOf(activity).getNextStartedActivity().getDataString());
        user.extendedFunctionInterface(activity, 1027, "{}");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/agreement/privacy"));
        assertEquals(1, game.seen.size());
    }

    @Test
    public void channelIdsAndSupportedMethods() {
        assertEquals("1001", user.getCurrChannel(activity));
        assertEquals("0", user.getSubChannel(activity));
        assertTrue(user.isSupportMethod("switchLogin"));
        assertFalse(user.isSupportMethod("pay"));
    }

    /**
     * Event 991004 is fired between start and stop. The first three focus values must be false,
     * true, true. The channel must see each lifecycle call in order, with onStart twice because of
     * the restart.
     */
    @Test
    public void lifecycleReachesTheChannelAndPrivacyTurnsStartFocusTrue() {
        controller.start();
        EventHandler.getInstance().fireEvent(activity, 991004, true, "", null);
        controller.stop().restart().resume().pause();
        assertEquals(Arrays.asList(false, true, true), activity.focus.subList(0, 3));
        assertEquals(Arrays.asList("onCreate", "onStart", "onRestart", "onStart", "onResume", "onPause"), OUniApi.received);
    }

    /**
     * Registers an activity with a VIEW filter for the scheme, so Robolectric's package manager
     * resolves matching intents to pkg; the component is added before its filter.
     */
    private void addViewHandler(String pkg, String scheme) {
        ComponentName handler = new ComponentName(pkg, pkg + ".Open");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }
}
