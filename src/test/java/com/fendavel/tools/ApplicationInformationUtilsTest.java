/*
 * Robolectric tests for ApplicationInformationUtils. setUp attaches the utility to the
 * application, builds an Activity, inits TaldaLiaSDK with no listener and sets a known ANDROID_ID.
 * agree fires event 991004 to give consent. channelSetting replaces the SDK's channelInfo through
 * TestGame.set to change one channel value. Each test checks what a getter returns before or after
 * consent and under a given channel setting.
 */
package com.fendavel.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fendavel.tools.deviceStr.IDevStrListener;
import com.fendavel.tools.utils.SyStemDataUtils;
import com.norlatro.server.SdkServer;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.SDKParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.TestGame;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.net.URI;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ApplicationInformationUtilsTest {
    /**
     * Text that every gated String getter returns before consent.
     */
    private static final String NO_CONSENT = "协议未被同意";
    private ApplicationInformationUtils info;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestGame.freshProcess();
        app = RuntimeEnvironment.getApplication();
        info = ApplicationInformationUtils.getInstance();
        info.onAppAttach(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The channel properties read here supply the values the tests rely on, such as
        // TALDALIA_CHANNEL_ID 1001 and a server URL whose port the local server uses.
        TaldaLiaSDK.getInstance().init(activity, null);
        // Fixed ANDROID_ID that the androidId and devStr assertions compare against.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    private void agree() {
        // 991004 is the agreement event; firing it through the bus is what unlocks the gated
        // getters.
        EventHandler.getInstance().fireEvent(activity, 991004, true, "", null);
    }

    /**
     * Replaces the whole channel configuration with this one key, so every other key, including
     * the server URL and the channel id, reads as absent afterwards.
     */
    private void channelSetting(String key, String value) throws Exception {
        Properties p = new Properties();
        p.setProperty(key, value);
        TestGame.set(TaldaLiaSDK.getInstance(), "channelInfo", new SDKParams(p));
    }

    @Test
    public void gatedGettersAnswerNoConsentBeforeTheAgreement() {
        // Before agree, each String getter returns NO_CONSENT, the int metrics return -1 and
        // isNotchScreen returns false.
        for (String v : new String[]{info.getImei(app), info.getAndroidId(app), info.getDevStr(app), info.getPackageName(app), info.getMac(app),
                info.getApkName(app), info.getApkVer(app), info.getOsVer(), info.getNetwork(app), info.getDeviceName(app), info.getImsi(app)}) {
            assertEquals(NO_CONSENT, v);
        }
        assertEquals(-1, info.getStatusBarHeight(activity));
        assertEquals(-1, info.getScreenWidth(app));
        assertFalse(info.isNotchScreen(activity));
    }

    @Test
    public void imeiIsEmptyOnTheOppoChannel() throws Exception {
        // The IMEI is put on the TelephonyManager shadow. After consent it is returned as is, but
        // once the dealer is oppo the same call returns "".
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("860000000000001");
        agree();
        assertEquals("860000000000001", info.getImei(app));
        channelSetting("TALDALIA_CHANNEL_DEALER", "oppo");
        assertEquals("", info.getImei(app));
    }

    @Test
    public void customAndroidIdComesFirst() {
        // A custom id set through setAndroidId is returned even before consent. Setting it back to
        // "" makes the getter fall back to the system value once consent is given.
        ApplicationInformationUtils.setAndroidId("custom-id");
        assertEquals("custom-id", info.getAndroidId(app));
        ApplicationInformationUtils.setAndroidId("");
        agree();
        assertEquals("a1b2c3", info.getAndroidId(app));
    }

    @Test
    public void devStrFollowsTheServerAddress() throws Exception {
        agree();
        String devStr = info.getDevStr(app);
        assertEquals(SyStemDataUtils.getInstance().getDevStr(app), devStr);
        // With this server URL getDevStr returns the ANDROID_ID. With the rhsdk host it returns
        // the first generated value again.
        channelSetting("TALDALIA_SERVER_URL", "https://hw.example.org");
        assertEquals("a1b2c3", info.getDevStr(app));
        channelSetting("TALDALIA_SERVER_URL", "https://rhsdk.hw.example.org");
        assertEquals(devStr, info.getDevStr(app));
    }

    @Test
    public void plainGettersAfterTheAgreement() {
        // versionName is patched on the shadow package info before consent; the package name and
        // label come from the test app itself.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.norlatro.sdk").versionName = "2.3.0";
        agree();
        assertEquals("com.norlatro.sdk", info.getPackageName(app));
        assertEquals("02:00:00:00:00:00", info.getMac(app));
        assertEquals("NorlaTro SDK", info.getApkName(app));
        assertEquals("2.3.0", info.getApkVer(app));
        assertEquals(Build.VERSION.RELEASE, info.getOsVer());
        // The network answer is the ConnectivityManager type constant written as a string, and the
        // test expects TYPE_MOBILE.
        assertEquals("" + android.net.ConnectivityManager.TYPE_MOBILE, info.getNetwork(app));
    }

    @Test
    public void deviceNameSaysEmulatorOnEmulators() {
        agree();
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("X1");
        assertEquals("Acme X1", info.getDeviceName(app));
        // A generic build fingerprint switches the answer to the emulator text, whatever the brand
        // and model are.
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:14/test-keys");
        assertEquals("模拟器", info.getDeviceName(app));
    }

    @Test
    public void imsiGivesTheOperatorOrNoCard() throws Exception {
        agree();
        // With no SIM operator set, the no-card text is returned; a null context gives NO_CONSENT
        // even after agreement.
        assertEquals("无卡", info.getImsi(app));
        assertEquals(NO_CONSENT, info.getImsi(null));
        // Clearing the singleton and calling ignorePrivacy on a fresh instance shows that the
        // getters answer without the agreement event.
        TestGame.set(ApplicationInformationUtils.class, "applicationInformationUtils", null);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperatorName("中国移动");
        ApplicationInformationUtils.getInstance().ignorePrivacy();
        assertEquals("中国移动", ApplicationInformationUtils.getInstance().getImsi(app));
    }

    @Test
    public void sdkVersionRhAndChannelAdParams() throws Exception {
        agree();
        // getRHParams returns JSON that holds the channel id from the properties, 1001.
        assertEquals("1001", new JSONObject(info.getRHParams(app)).getString("TALDALIA_CHANNEL_ID"));
        assertEquals(info.getOaid(), new JSONObject(info.getChannelADParams(app)).getString("oaid"));
        assertEquals("1.0.0", info.getSdkVer(app));
        // After channelSetting drops every other key, getSdkVer returns "".
        channelSetting("OTHER", "x");
        assertEquals("", info.getSdkVer(app));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenMetricsAndNotch() {
        agree();
        assertEquals(48, info.getStatusBarHeight(activity));
        assertEquals(720, info.getScreenWidth(app));
        assertEquals(1280, info.getScreenHeight(app));
        assertEquals(0, info.getNotchHeight(activity));
        assertFalse(info.isNotchScreen(activity));
    }

    @Test
    public void oaidWithoutACertificateIsEmptyAndCachedAndCustomComesFirst() {
        agree();
        String oaid = info.getOaid();
        assertEquals("", oaid);
        // Without a certificate the OAID is "", and that value is also written to the
        // taldalia_share_data preferences under cache_oaid.
        assertEquals(oaid, app.getSharedPreferences("taldalia_share_data", 0).getString("cache_oaid", null));
        ApplicationInformationUtils.setOaid("custom-oaid");
        assertEquals("custom-oaid", info.getOaid());
    }

    @Test
    public void serverDevStrReachesTheListener() throws Exception {
        // Starts a local server on the port of the configured server URL, so initServerDevStr
        // reaches it.
        SdkServer.start(URI.create(TaldaLiaSDK.getInstance().getTaldaLiaServerURL()).getPort());
        agree();
        String first = serverDevStr();
        // The server's answer is 36 characters long and comes back unchanged on a second request.
        assertEquals(36, first.length());
        assertEquals(first, serverDevStr());
    }

    private String serverDevStr() throws Exception {
        BlockingQueue<String> answer = new LinkedBlockingQueue<>();
        info.initServerDevStr(app, new IDevStrListener() {
            public void onSuccess(String devStr) { answer.add(devStr); }
            public void onFail(String msg) { answer.add("fail: " + msg); }
        });
        // Waits up to 20 seconds for either callback. On a timeout poll returns null, and the
        // length check in the caller then fails the test.
        return answer.poll(20, TimeUnit.SECONDS);
    }
}
