package com.norlatro.layout.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.data.LocalDataCleaner;
import com.norlatro.layout.dialog.account.LoggingInDialog;
import com.norlatro.layout.dialog.account.PrivacyAgreementDialog;
import com.norlatro.layout.dialog.account.UserProtocolUpdateDialog;
import com.norlatro.layout.fragment.personal.PersonalCenterFragment;
import com.norlatro.layout.fragment.servicecenter.ServiceWebFragment;
import com.norlatro.layout.helper.SharedPrefsHelper;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.PermissionUtil;
import com.norlatro.server.SdkServer;
import com.norlatro.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import start.MixSDKStart;

@RunWith(RobolectricTestRunner.class)
public class SdkControllerTest {
    private final List<String> seen = new ArrayList<>();
    private Activity game;

    @Before
    public void init() throws Exception {
        SdkServer.start();
        SdkServer.store().reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        MixSDK.init(game, null);
        MixSDKStart.waitFor(() -> UserHelper.getServerTimeInfo().getNowTime1() != null);
        SharedPrefsHelper.getInstance(game).saveBooleanKey(SdkController.KEY_GUIDE_ACCEPTED, true);
        LoginManager.getInstance().setLoginCallback(new LoginManager.LoginCallback() {
            public void onLoginSuccess(UserInfo user) { seen.add("success " + user.getUserName()); }
            public void onLoginCancel() { seen.add("cancel"); }
        });
    }

    private UserInfo loggedIn(String name) {
        UserInfo user = new UserInfo();
        user.setUserName(name);
        user.setToken(SdkServer.store().login(name));
        return user;
    }

    private static void click(Dialog d, String id) {
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        MixSDKStart.view(d, id).performClick();
    }

    @Test
    public void changedAgreementsAreConfirmedAfterLoginOrCancelIt() throws Exception {
        SdkController.getInstance().onLoginSuccess(game, loggedIn("test001"));
        MixSDKStart.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyAgreementDialog);
        click(ShadowDialog.getLatestDialog(), "mixsdk_user_login_privacy_tv_continue");
        MixSDKStart.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserProtocolUpdateDialog);
        click(ShadowDialog.getLatestDialog(), "mixsdk_auth_personal_Info_guide_tv_continue");
        MixSDKStart.waitFor(() -> !seen.isEmpty());
        assertEquals(List.of("success test001"), seen);
        Store.Account a = SdkServer.store().accounts.get("test001");
        MixSDKStart.waitFor(() -> a.acceptedUser != null);
        assertEquals(SdkServer.store().agreements.get(3)[1], a.acceptedPrivacy);
        assertEquals(SdkServer.store().agreements.get(1)[1], a.acceptedUser);

        seen.clear();
        SdkServer.store().addAccount("other01", "123456", null);
        SdkController.getInstance().onLoginSuccess(game, loggedIn("other01"));
        MixSDKStart.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyAgreementDialog);
        click(ShadowDialog.getLatestDialog(), "mixsdk_user_login_privacy_tv_exit");
        assertEquals(List.of("cancel"), seen);
        assertNull(UserHelper.getUserInfo());
    }

    @Test
    public void autoLoginShowsTheLoggingInNoticeAndReachesTheGame() throws Exception {
        Store.Account a = SdkServer.store().accounts.get("test001");
        a.acceptedUser = SdkServer.store().agreements.get(1)[1];
        a.acceptedPrivacy = SdkServer.store().agreements.get(3)[1];
        new LocalDataCleaner(game).saveAccount("test001", "123456");
        SharedPrefsHelper.getInstance(game).saveBooleanKey(SharedPrefsHelper.KEY_AUTO_LOGIN, true);
        SharedPrefsHelper.getInstance(game).saveBooleanKey(SharedPrefsHelper.KEY_LOGGED_IN, true);
        MixSDK.login(LoginManager.getInstance().getLoginCallback());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof LoggingInDialog);
        MixSDKStart.waitFor(() -> !seen.isEmpty());
        assertEquals(List.of("success test001"), seen);
        assertFalse(notice.isShowing());
    }

    @Test
    public void grantingAPermissionGoesOnWithOne() {
        final Integer[] result = new Integer[1];
        PermissionUtil.requestPermissions(game, new String[]{Manifest.permission.CAMERA}, (code, data) -> result[0] = code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MixSDKStart.view(dialog, "mixsdk_nomal_tv_right").performClick();
        assertEquals(Integer.valueOf(1), result[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pluginActivityStacksChildPagesOverTheMainPage() {
        UserHelper.setUserInfo(loggedIn("test001"));
        Float$TransPluginActivity host = Robolectric.buildActivity(Float$TransPluginActivity.class).setup().get();
        Fragment main = host.getFragmentManager().findFragmentById(host.findViewById(
                host.getResources().getIdentifier("mixsdk_plugin_container", "id", host.getPackageName())).getId());
        assertTrue(main instanceof PersonalCenterFragment);
        assertEquals(host, PluginManager.getInstance().getActivity(Float$TransPluginActivity.class.getName()));

        host.goChildFragmentForword(new Fragment());
        host.getFragmentManager().executePendingTransactions();
        assertTrue(main.isHidden());
        assertFalse(host.selectMainItemPage("6"));
        assertTrue(host.selectMainItemPage("5"));
        host.getFragmentManager().executePendingTransactions();
        assertFalse(main.isHidden());
        host.goChildFragmentBack();
        assertTrue(host.isFinishing());

        ActivityRouter.openWeb(game, "t", "http://127.0.0.1/x", true, -1, false);
        Float$TransPluginActivity web = Robolectric.buildActivity(Float$TransPluginActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        assertTrue(web.getFragmentManager().getFragments().get(0) instanceof ServiceWebFragment);
    }
}
