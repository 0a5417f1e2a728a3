/*
 * Gives the TaldaLiaSDK tests and start classes a game side. TestGame is the listener the SDK
 * calls back, and each callback appends one readable line to seen, so tests can compare the exact
 * sequence. GameActivity takes its listener from the static game field, which must be set before
 * the activity is built. It then initializes the SDK, creates the YaoLingUser and forwards
 * lifecycle calls. freshProcess uses set to clear, through reflection, the singletons and static
 * fields the SDK and its libraries keep, so each test starts as if in a new process.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.fendavel.tools.ApplicationInformationUtils;
import com.fendavel.tools.utils.GPUUtils;
import com.oding.gamesdk.api.OUniApi;
import com.taldalia.module_oaid.OaidOperateUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Plays the game for tests and starts: its listener records what reaches the game. */
public class TestGame implements ITaldaLiaSDKListener {
    public final List<String> seen = new ArrayList<>();

    public void onResult(int code, String msg) { seen.add("onResult " + code + " " + msg); }
    public void onLoginResult(String data) { seen.add("onLoginResult " + data); }
    public void onSwitchAccount() { seen.add("onSwitchAccount"); }
    public void onQueryAgeResult(int age) { seen.add("onQueryAgeResult " + age); }
    public void onExtendedFunctionInterfaceResult(int code, boolean ok, String data) { seen.add("onExtendedFunctionInterfaceResult " + code + " " + ok + " " + data); }

    /** The game's Activity: sets up TaldaLiaSDK and the channel plug-in, forwards its lifecycle, records window focus. */
    public static class GameActivity extends Activity {
        /**
         * It is static because Robolectric creates the activity itself and cannot hand it a
         * listener.
         */
        public static TestGame game;
        public IUser user;
        public final List<Boolean> focus = new ArrayList<>();

        @Override protected void onCreate(Bundle b) {
            super.onCreate(b);
            // The SDK is given this activity and its listener before YaoLingUser is created and
            // before onCreate is forwarded.
            TaldaLiaSDK.getInstance().init(this, game);
            user = new YaoLingUser(this);
            TaldaLiaSDK.getInstance().onCreate(b);
        }
        @Override protected void onStart() { super.onStart(); TaldaLiaSDK.getInstance().onStart(); }
        @Override protected void onRestart() { super.onRestart(); TaldaLiaSDK.getInstance().onRestart(); }
        @Override protected void onResume() { super.onResume(); TaldaLiaSDK.getInstance().onResume(); }
        @Override protected void onPause() { super.onPause(); TaldaLiaSDK.getInstance().onPause(); }
        /**
         * Each focus change is recorded before it is forwarded, so tests can check the sequence of
         * focus values.
         */
        @Override public void onWindowFocusChanged(boolean hasFocus) { focus.add(hasFocus); TaldaLiaSDK.getInstance().onWindowFocusChanged(hasFocus); }
    }

    /** A fresh process: Robolectric keeps static state between the tests of one JVM. */
    public static void freshProcess() throws Exception {
        // Each of these classes keeps its singleton in a static field named instance, and nulling
        // it drops the object the previous test left.
        for (Class<?> c : new Class<?>[]{YaoLingSDK.class, TaldaLiaSDK.class, EventHandler.class, OaidOperateUtils.class, GPUUtils.class}) {
            set(c, "instance", null);
        }
        set(ApplicationInformationUtils.class, "applicationInformationUtils", null);
        set(ApplicationInformationUtils.class, "mContext", null);
        // The Android id and OAID are reset through the library's own setters rather than by
        // reflection.
        ApplicationInformationUtils.setAndroidId("");
        ApplicationInformationUtils.setOaid("");
        set(OUniApi.class, "user", null);
        OUniApi.received.clear();
        // YaoLingUserTest changes loginAccount and reads received, so both are put back for the
        // next test.
        OUniApi.loginAccount = "player";
        OUniApi.confirmExit = false;
    }

    /** Sets a field; target is the object, or the class for a static field. */
    public static void set(Object target, String field, Object value) throws Exception {
        // A Class argument means a static field, set with a null receiver; otherwise the field is
        // looked up on the object's runtime class. getDeclaredField sees only fields declared on
        // that exact class, not inherited ones.
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target instanceof Class ? null : target, value);
    }
}
