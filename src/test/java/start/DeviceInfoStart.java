/*
 * Walks ApplicationInformationUtils through a host app's start in order: attach, SDK init, the
 * privacy event, initUtils, then the getters. Values are printed before and after the agreement.
 * It then starts SdkServer on the port of the SDK's server URL and asks for a device string issued
 * by the server. The answer is taken from a blocking queue with a twenty-second limit, and the
 * test expects it to be 36 characters long.
 */
package start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.fendavel.tools.ApplicationInformationUtils;
import com.fendavel.tools.deviceStr.IDevStrListener;
import com.norlatro.server.SdkServer;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Start of the device information library: attach, privacy agreement, init, then the getters. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoStart {
    @Test
    public void start() throws Exception {
        // Static state left by earlier tests in the JVM is cleared first, so attach runs as if in
        // a new process.
        TestGame.freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInformationUtils info = ApplicationInformationUtils.getInstance();
        info.onAppAttach(app); // from Application.attachBaseContext
        // The Android id is written into secure settings before init, so later reads find it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4"); // the device's
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaldaLiaSDK.getInstance().init(activity, null);
        // This shows what the getters give before consent; initUtils runs only after the privacy
        // event.
        System.out.println("before the agreement: imei=" + info.getImei(app) + " width=" + info.getScreenWidth(app));
        EventHandler.getInstance().fireEvent(activity, 991004, true, "", null); // the user agreed to the privacy terms
        info.initUtils(app);
        System.out.println("androidId=" + info.getAndroidId(app) + " devStr=" + info.getDevStr(app) + " oaid=" + info.getOaid()
                + " apk=" + info.getApkName(app) + " os=" + info.getOsVer() + " network=" + info.getNetwork(app) + " device=" + info.getDeviceName(app)
                + " imsi=" + info.getImsi(app) + " sdkVer=" + info.getSdkVer(app) + " screen=" + info.getScreenWidth(app) + "x" + info.getScreenHeight(app)
                + " statusBar=" + info.getStatusBarHeight(activity) + " rh=" + info.getRHParams(app));
        // The server must listen where the SDK will connect, so its port is taken from the SDK's
        // server URL.
        SdkServer.start(URI.create(TaldaLiaSDK.getInstance().getTaldaLiaServerURL()).getPort());
        // The blocking queue hands the answer to the test from whichever thread the listener runs
        // on.
        BlockingQueue<String> answer = new LinkedBlockingQueue<>();
        info.initServerDevStr(app, new IDevStrListener() {
            public void onSuccess(String devStr) { answer.add(devStr); }
            public void onFail(String msg) { answer.add("failed: " + msg); }
        });
        // poll returns null if nothing arrives within 20 seconds, and a failure arrives as
        // "failed: " plus the message, so either way the length check fails.
        String serverDevStr = answer.poll(20, TimeUnit.SECONDS);
        System.out.println("server devStr=" + serverDevStr);
        assertEquals(36, serverDevStr.length());
    }
}
