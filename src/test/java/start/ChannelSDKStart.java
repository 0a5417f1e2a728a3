/*
 * Runs one ChannelSDK session through init, login, channel parameters, a function call, logout and
 * exit. Each CallBackAll event and function answer is printed to standard output. The final
 * asserts expect authSuccess, then a login carrying a user id, then logoutSuccess and exit, in
 * that order; a loginCancel before exit would break them. The function call's answer is only
 * printed and is not asserted.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.callback.CallBackAll;
import com.lanritra.libs_channel.ChannelSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** CSDK start: plays the fusion host over ChannelSDK and prints what reaches CallBackAll. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSDKStart {
    /** The game's main activity, named by MAIN_ACTIVITY_NAME in assets/csdk_config.properties. */
    public static class GameActivity extends Activity {
    }

    private final List<String> seen = new ArrayList<>();

    /**
     * Each event is kept for the asserts and also printed, so a run shows the flow as it happened.
     */
    private void see(String s) {
        seen.add(s);
        System.out.println("CallBackAll." + s);
    }

    @Test
    public void start() throws Exception {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ChannelSDK sdk = new ChannelSDK();
        sdk.csdkInit(game, new CallBackAll() {
            public void authSuccess() { see("authSuccess"); }
            public void loginSuccess(CsdkLoginBean b) { see("loginSuccess userId=" + b.getUserId()); }
            public void loginCancel() { see("loginCancel"); }
            public void logoutSuccess() { see("logoutSuccess"); }
            public void exit() { see("exit"); }
        });
        // The login must call back before setChannelParams runs for loginSuccess to sit at index
        // 1.
        sdk.csdkLogin(game, null);
        // The returned JSON object must hold three keys.
        JSONObject params = sdk.setChannelParams(new JSONObject());
        System.out.println("setChannelParams -> " + params);
        System.out.println("isFunctionSupported(ad) -> " + sdk.isFunctionSupported(1));
        // Whatever code and data the function callback gets are printed only.
        sdk.callFunctionWithParamsCallBack(game, 1, (code, data) -> System.out.println("ad -> " + code + " " + data));
        sdk.csdkLogout(game, null);
        sdk.csdkExit(game, null);

        assertEquals(3, params.length());
        assertEquals("authSuccess", seen.get(0));
        assertTrue(seen.get(1).startsWith("loginSuccess userId="));
        assertEquals(List.of("logoutSuccess", "exit"), seen.subList(2, 4));
    }
}
