package com.norlatro.layout.dialog.afterlogin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.LoginManager;
import com.norlatro.server.SdkServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The game's activity with MixSDK initialised against the server stand-in and test001 logged in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AfterLoginTestBase {
    protected Activity activity;
    /** The game's SDK events ("logout", "exit"). */
    protected final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        SdkServer.start();
    }

    @Before
    public void initSdk() {
        SdkServer.store().reset();
        seed();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfo user = new UserInfo();
        user.setUserName("test001");
        user.setToken(SdkServer.store().login("test001"));
        UserHelper.setUserInfo(user);
        UserHelper.setServerTimeInfo(null);
        MixSDK.init(activity, new LoginManager.SdkCallback() {
            @Override
            public void onLogout() {
                events.add("logout");
            }

            @Override
            public void onExit() {
                events.add("exit");
            }
        });
        waitFor(() -> UserHelper.getServerTimeInfo().getTopic_color() != null);
    }

    /** Changes to the server's data before the SDK loads its settings. */
    protected void seed() {
    }

    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The dialog shown last, once the main looper has run. */
    protected static Dialog shown() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    protected View view(Dialog dialog, String idName) {
        return dialog.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    protected void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
        ShadowLooper.idleMainLooper();
    }
}
