/*
 * Tests the personal centre, the screen open() shows first, once its user info has loaded. It
 * checks the header, the coin row and the function grid built from the server's account settings.
 * It then taps every grid cell, expecting the mapped screen, a title matching the cell's label and
 * a way back to the same centre instance. Other tests cover copying the account name, the logout
 * dialog and recharge. Recharge goes straight to a pay page for a verified account, and through a
 * real-name prompt and the certification form for one that is not.
 */
package com.norlatro.layout.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridLayout;
import android.widget.TextView;

import com.norlatro.layout.bean.AccountSettingItem;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialog.afterlogin.LogoutDialog;
import com.norlatro.layout.fragment.MessageCenterFragment;
import com.norlatro.layout.fragment.gift.MyGiftFragment;
import com.norlatro.layout.fragment.servicecenter.ServiceWebFragment;
import com.norlatro.layout.fragment.setting.CertificationFragment;
import com.norlatro.layout.fragment.setting.SettingFragment;
import com.norlatro.layout.helper.ConfigManager;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.receiver.SystemTimerReceiver;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class PersonalCenterFragmentTest extends ScreenTestBase {

    /** Opens the personal centre and waits for the user info. */
    private Fragment openLoaded() throws Exception {
        open();
        // The personal centre must be the top fragment right after open.
        Fragment page = top();
        assertTrue(page instanceof PersonalCenterFragment);
        // The account text starts empty and fills in when the user info arrives, so it signals
        // that loading has finished.
        await(() -> !text(page, "mixsdk_tv_account").isEmpty());
        return page;
    }

    @Test
    public void showsUserCoinAndFunctionGrid() throws Exception {
        // Set on the account before the page loads, so the header and coin row show them.
        account().nikeName = "Hero";
        account().ptb = 12.5;
        Fragment page = openLoaded();
        assertEquals("个人中心", text(page, "mixsdk_tv_title"));
        assertEquals("Hero", text(page, "mixsdk_tv_nick_name"));
        assertEquals("test001", text(page, "mixsdk_tv_account"));
        assertEquals(View.VISIBLE, view(page, "mixsdk_account_ll_account_main_platform_coin").getVisibility());
        assertEquals("Coin", text(page, "mixsdk_account_tv_account_main_platform_coin"));
        // The coin value is shown with two decimals, so 12.5 reads 12.50.
        assertEquals("12.50", text(page, "mixsdk_account_tv_account_main_platform_coin_value"));
        // the server's grid: coin (the coin row, no cell), recharge, gift (red dot), message, setting
        GridLayout grid = (GridLayout) view(page, "mixsdk_account_ll_account_main_function_container");
        // Five entries give four cells, because the coin entry becomes the coin row.
        assertEquals(4, grid.getChildCount());
        View gift = grid.getChildAt(1);
        // tv_name and iv_red_dot sit in each cell's layout, so they are found through resource
        // names under the app's package.
        assertEquals("礼包", ((TextView) gift.findViewById(gift.getResources().getIdentifier("tv_name", "id", page.getActivity().getPackageName()))).getText());
        assertEquals(View.VISIBLE, gift.findViewById(gift.getResources().getIdentifier("iv_red_dot", "id", page.getActivity().getPackageName())).getVisibility());
        // The red dot is VISIBLE only on the gift cell; the first cell keeps it GONE.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(gift.getResources().getIdentifier("iv_red_dot", "id", page.getActivity().getPackageName())).getVisibility());
    }

    @Test
    public void eachEntryOpensItsScreenAndTitledPagesGoBack() throws Exception {
        // Adds zscoin and voucher to the float settings' account_setting list before the page
        // loads, which grows the grid from four cells to six.
        for (String id : new String[]{"zscoin", "voucher"}) {
            AccountSettingItem item = new AccountSettingItem();
            item.setId(id);
            UserHelper.getFloatBaseSettingInfo().getAccount_setting().add(item);
        }
        // Maps each cell's tag, which is its entry id, to the fragment class that tapping it must
        // push.
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("zscoin", ExclusiveCoinFragment.class);
        screens.put("voucher", MyVoucherFragment.class);
        screens.put("recharge", TradingCenterFragment.class);
        screens.put("gift", MyGiftFragment.class);
        screens.put("message", MessageCenterFragment.class);
        screens.put("setting", SettingFragment.class);
        Fragment centre = openLoaded();
        GridLayout grid = (GridLayout) view(centre, "mixsdk_account_ll_account_main_function_container");
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            cell.performClick();
            Fragment screen = top();
            assertEquals(screens.get(cell.getTag()), screen.getClass());
            // Settings is left through goChildFragmentBack; every other screen is left through its
            // back icon.
            if (screen instanceof SettingFragment) {
                activity.goChildFragmentBack();
            } else {
                // each of these pages is titled with its entry's label and has a back button
                String label = ((TextView) cell.findViewById(cell.getResources().getIdentifier("tv_name", "id", activity.getPackageName()))).getText().toString();
                assertEquals(label, text(screen, "mixsdk_tv_title"));
                view(screen, "mixsdk_iv_back").performClick();
            }
            // Every way back must return the very same centre instance, not a new one.
            assertSame(centre, top());
        }
        // opening messages cleared the floating-ball dot and the user's banned status
        assertEquals("0", UserHelper.getFloatInfo().getFloatBallAnother().get(0).getDotTag());
        // The banned status reads 0 after the message centre has been opened.
        assertEquals("0", UserHelper.getUserInfo().getBannedStatus());

        // Tapping the header opens the profile editor.
        view(centre, "mixsdk_rlay_head_body").performClick();
        assertTrue(top() instanceof PersonalMsgEditFragment);
    }

    @Test
    public void copyAccountCopiesTheUserName() throws Exception {
        Fragment page = openLoaded();
        // Copying puts the account name on the clipboard and shows a confirmation toast.
        view(page, "mixsdk_tv_copy_account").performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("test001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("(MixSDK)账号复制成功！", toast());
    }

    @Test
    public void logoutOpensTheLogoutDialog() throws Exception {
        Fragment page = openLoaded();
        view(page, "mixsdk_tv_logout_account").performClick();
        assertTrue(latestDialog() instanceof LogoutDialog);
    }

    @Test
    public void rechargeOpensThePayPage() throws Exception {
        // With isIdVerified set to 1, recharge goes straight to the pay page.
        account().isIdVerified = "1";
        Fragment page = openLoaded();
        view(page, "mixsdk_account_tv_account_main_recharge").performClick();
        await(() -> top() instanceof ServiceWebFragment);
        Fragment pay = top();
        assertEquals("Coin充值", text(pay, "mixsdk_tv_title"));
        String url = shadowOf((WebView) view(pay, "mixsdk_common_web")).getLastLoadedUrl();
        // The pay URL is the PAY config value plus the account query, and it ends with the tab
        // type and the theme and font colours.
        assertTrue(url, url.startsWith(ConfigManager.getInstance().getString("PAY") + "?playerAccount=test001&pfmPlatId="));
        assertTrue(url, url.endsWith("&tabType=1&currentColor=#FF6A00&fontColor=#FFFFFF"));
    }

    @Test
    public void unverifiedUserGoesToRealNameAndPaysOnceVerified() throws Exception {
        Fragment page = openLoaded();
        view(page, "mixsdk_account_tv_account_main_recharge").performClick();
        // The account starts unverified, so the recharge tap shows a real-name prompt instead.
        ConfirmDialog prompt = awaitShown(ConfirmDialog.class);
        assertEquals("您需要完成实名认证才可以继续支付", text(prompt, "mixsdk_nomal_tv_message"));
        click(prompt, "mixsdk_nomal_tv_right");
        await(() -> top() instanceof CertificationFragment);
        Fragment realName = top();
        // Waits until no progress dialog is showing, so the form is loaded before typing.
        await(() -> !(latestDialog() instanceof ProgressDialog && latestDialog().isShowing()));
        type(realName, "mixsdk_user_name", "张三");
        type(realName, "mixsdk_id_number", "110105199003071239");
        click(realName, "mixsdk_confirm");
        // Submitting valid details returns to the same centre instance.
        await(() -> top() == page);
        // Unregisters SystemTimerReceiver before the second recharge tap.
        SystemTimerReceiver.unregisterReceiver(activity);

        view(page, "mixsdk_account_tv_account_main_recharge").performClick();
        await(() -> top() instanceof ServiceWebFragment);
    }
}
