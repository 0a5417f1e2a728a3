package com.norlatro.layout.fragment.setting;

import com.norlatro.layout.MixSdkTestBase;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.helper.UserHelper;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Plays the game: MixSDK.init, test001 (phone 13800000000) logged in; the screens are reached
 * from the personal centre in the plug-in activity.
 */
public abstract class SettingTestBase extends MixSdkTestBase<Float$TransPluginActivity> {

    @Before
    public void logIn() {
        UserHelper.setUserInfo(null);
        UserHelper.setFloatInfo(null);
        UserHelper.setServerTimeInfo(null);
        initSdk(gameEvents);
        await(() -> UserHelper.getFloatBaseSettingInfo() != null && UserHelper.getServerTimeInfo().getNowTime1() != null);
        UserInfo user = loggedIn("test001");
        user.setAccount("test001");
        user.setBindingPhone(account().phone);
        UserHelper.setUserInfo(user);
    }

    /** Here the looper's clock follows the time waited. */
    protected static void await(BooleanSupplier condition) {
        await(condition, 20);
    }

    /** Opens the personal centre and taps its setting entry. */
    SettingFragment openSettings() {
        activity = Robolectric.buildActivity(Float$TransPluginActivity.class).setup().get();
        await(() -> activity.getWindow().getDecorView().findViewWithTag("setting") != null);
        activity.getWindow().getDecorView().findViewWithTag("setting").performClick();
        return (SettingFragment) top();
    }

    /** Opens account settings from the settings screen. */
    AccountSettingFragment openAccountSettings() {
        click(openSettings(), "mixsdk_rlay_item_account_setting");
        return (AccountSettingFragment) top();
    }
}
