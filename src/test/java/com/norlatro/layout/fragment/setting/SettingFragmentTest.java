/*
 * Tests the settings screen opened from the personal centre. It covers the version text, the red
 * points for unread agreements, the cache size and its clearing, the version check and the title
 * colors. The two agreement rows open ServiceWebFragment. read() opens a row, checks the web
 * page's title and URL path, and goes back. Opening both documents hides their red points and
 * records the versions read on the server account.
 */
package com.norlatro.layout.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;

import com.norlatro.layout.fragment.servicecenter.ServiceWebFragment;
import com.norlatro.layout.helper.UserHelper;

import org.junit.Test;

public class SettingFragmentTest extends SettingTestBase {

    @Test
    public void showsVersionRedPointsAndCacheSize() {
        SettingFragment page = openSettings();
        assertEquals("设置", text(page, "mixsdk_tv_title"));
        assertEquals("V5.7.0(F5.7.0)", text(page, "mixsdk_tv_sdk_version"));
        // test001 has read neither document yet
        await(() -> view(page, "mixsdk_right_redpoint_agreement").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(page, "mixsdk_right_redpoint_privacy").getVisibility());
        // The cache size is filled in after the page opens.
        await(() -> !text(page, "mixsdk_tv_sdk_cache_size_clear_cache").isEmpty());
    }

    /** Opens a document from its row and checks the web page it shows; returns to settings. */
    private void read(SettingFragment page, String row, String title, String path) {
        click(page, row);
        await(() -> top() instanceof ServiceWebFragment);
        Fragment web = top();
        assertEquals(title, text(web, "mixsdk_tv_title"));
        String url = shadowOf((WebView) view(web, "mixsdk_common_web")).getLastLoadedUrl();
        // The URL must carry the document path followed by a pid query; on failure the message
        // shows the actual URL.
        assertTrue(url, url.contains(path + "?pid="));
        activity.goChildFragmentBack();
        assertEquals(page, top());
    }

    @Test
    public void userAgreementAndPrivacyPolicyOpenAsWebPagesAndAreReported() {
        SettingFragment page = openSettings();
        await(() -> view(page, "mixsdk_right_redpoint_privacy").getVisibility() == View.VISIBLE);
        read(page, "mixsdk_rlay_item_agreement", "用户协议", "/agreement/user");
        // Reading the user agreement hides only its own point; the privacy point is checked after
        // the second read.
        assertEquals(View.GONE, view(page, "mixsdk_right_redpoint_agreement").getVisibility());
        read(page, "mixsdk_rlay_item_privacy", "隐私政策", "/agreement/privacy");
        assertEquals(View.GONE, view(page, "mixsdk_right_redpoint_privacy").getVisibility());
        // Element [1] of entries 3 and 1 in store.agreements must end up as the account's accepted
        // privacy and user versions.
        await(() -> store.agreements.get(3)[1].equals(account().acceptedPrivacy));
        assertEquals(store.agreements.get(1)[1], account().acceptedUser);
    }

    @Test
    public void agreementLoadFailureShowsTheServerMessage() {
        SettingFragment page = openSettings();
        // Without entry 1, the server answers the user agreement with an error. Its message is
        // toasted and the page stays.
        store.agreements.remove(1);
        click(page, "mixsdk_rlay_item_agreement");
        await(() -> "unknown agreement".equals(toast()));
        assertEquals(page, top());
    }

    @Test
    public void clearCacheResetsTheSize() {
        SettingFragment page = openSettings();
        click(page, "mixsdk_rlay_item_clear_cache");
        await(() -> "(MixSDK)清除成功".equals(toast()));
        // After the clear, the size reads 0M.
        assertEquals("0M", text(page, "mixsdk_tv_sdk_cache_size_clear_cache"));
    }

    /** The float settings give the plug-in screens their colors; the server time info has none. */
    @Test
    public void screensTakeTheirColorsFromTheFloatSettings() {
        // The server time info's colors are nulled, so only the float settings can supply them.
        UserHelper.getServerTimeInfo().setTopic_color(null);
        UserHelper.getServerTimeInfo().setTopic_font_color(null);
        UserHelper.getFloatBaseSettingInfo().setTopic_color("#123456");
        UserHelper.getFloatBaseSettingInfo().setTopic_font_color("#654321");
        SettingFragment settings = openSettings();
        // 0xFF123456 is #123456 with full alpha, as a six-digit color string parses.
        assertEquals(0xFF123456, color(settings, "mixsdk_title_layout"));
        click(settings, "mixsdk_rlay_item_account_setting");
        Fragment account = top();
        assertEquals(0xFF123456, color(account, "mixsdk_title_layout"));
        click(account, "mixsdk_safety_more");
        assertEquals(0xFF123456, color(top(), "mixsdk_title_layout"));
        // Popping every entry leaves the personal centre. Its panel takes the topic color and the
        // copy button takes the font color.
        activity.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment personal = top();
        assertEquals(0xFF123456, color(personal, "mixsdk_llay_temp01"));
        assertEquals(0xFF654321, color(personal, "mixsdk_tv_copy_account"));
    }

    private int color(Fragment page, String idName) {
        // Reads the fill color of the view's GradientDrawable background; any other background
        // type throws ClassCastException.
        return ((GradientDrawable) view(page, idName).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void versionCheckShowsTheNewPatch() {
        SettingFragment page = openSettings();
        click(page, "mixsdk_rlay_item_version");
        // The version check fetches a newer patch, shown as F5.7.1.
        await(() -> "V5.7.0(F5.7.1)".equals(text(page, "mixsdk_tv_sdk_version")));
    }
}
