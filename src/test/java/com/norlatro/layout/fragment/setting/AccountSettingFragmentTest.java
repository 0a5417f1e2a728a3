/*
 * Tests the account settings page and the change-password page it opens, for test001 with password
 * 123456. The change-password page checks its input locally first and then on the server. The last
 * test follows a changed password through a logout and the next auto-login.
 */
package com.norlatro.layout.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlatro.layout.data.LocalDataCleaner;
import com.norlatro.layout.helper.SharedPrefsHelper;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.main.MixSDK;

import org.junit.Test;

public class AccountSettingFragmentTest extends SettingTestBase {

    @Test
    public void showsTheMaskedBoundPhone() {
        AccountSettingFragment page = openAccountSettings();
        assertEquals("账号设置", text(page, "mixsdk_tv_title"));
        // The bound phone keeps its first three and last four digits, and the middle four become
        // asterisks.
        assertEquals("138****0000", text(page, "mixsdk_phone_num"));
        click(page, "mixsdk_iv_back");
        assertTrue(top() instanceof SettingFragment);
    }

    @Test
    public void changePasswordRefusesMissingOrWrongInput() {
        click(openAccountSettings(), "mixsdk_update_password");
        UpdatePasswordFragment page = (UpdatePasswordFragment) top();
        click(page, "mixsdk_confirm");
        // An empty old password is caught before the length check.
        assertEquals("(MixSDK)请输入原密码", toast());
        type(page, "mixsdk_old_password", "123456");
        type(page, "mixsdk_new_password", "abc");
        click(page, "mixsdk_confirm");
        // "abc" has 3 characters, below the 6 to 20 range, so it is refused locally.
        assertEquals("(MixSDK)密码长度为6-20位", toast());
        type(page, "mixsdk_old_password", "wrong1");
        type(page, "mixsdk_new_password", "abc12345");
        click(page, "mixsdk_confirm");
        // The length is right but the old password is wrong: the server's refusal text is toasted
        // as is, the stored password stays 123456 and the page stays open.
        await(() -> "wrong password".equals(toast()));
        assertEquals("123456", account().password);
        assertEquals(page, top());
    }

    @Test
    public void changedPasswordIsTheOneTheNextAutoLoginUses() {
        // an earlier login saved test001 on the device and left auto-login on
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(MixSDK.getContext());
        // These three flags mark the device as having passed the guide, with auto-login on and a
        // login recorded, so login() goes through auto-login with the saved account.
        for (String key : new String[]{"guide_accepted", SharedPrefsHelper.KEY_AUTO_LOGIN, SharedPrefsHelper.KEY_LOGGED_IN}) {
            prefs.saveBooleanKey(key, true);
        }
        LocalDataCleaner saved = new LocalDataCleaner(MixSDK.getContext());
        saved.saveAccount("test001", "123456");
        saved.cleanUp();
        store.agreements.clear();
        login();
        await(() -> game.contains("success test001"));
        // Drops the game events recorded so far, so the later checks see only what follows.
        game.clear();

        AccountSettingFragment settings = openAccountSettings();
        click(settings, "mixsdk_update_password");
        UpdatePasswordFragment page = (UpdatePasswordFragment) top();
        assertEquals("修改密码", text(page, "mixsdk_tv_title"));
        type(page, "mixsdk_old_password", "123456");
        type(page, "mixsdk_new_password", "abc12345");
        click(page, "mixsdk_confirm");
        // A successful change pops back to the same account settings instance.
        await(() -> top() == settings);
        assertEquals("abc12345", account().password);
        assertEquals("(MixSDK)密码修改成功", toast());

        // Logs out and logs in again: the auto-login must carry the new password, which
        // UserHelper's user info shows.
        MixSDK.logoutAccount();
        login();
        await(() -> game.contains("success test001"));
        assertEquals("abc12345", UserHelper.getUserInfo().getPassword());
    }
}
