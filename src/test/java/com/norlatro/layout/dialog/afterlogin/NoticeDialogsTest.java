/*
 * Exercises two after-login dialogs that host web pages. The notice list takes NoticeInfo items
 * and pages through them in a ViewPager moved by its left and right icons. It loads each page's
 * URL only once that page is reached, and closes only through its close icon. The download notice
 * loads one URL, takes the page's reported title as its own, ignores back and detaches its WebView
 * when dismissed.
 */
package com.norlatro.layout.dialog.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.manager.SdkController;

import org.junit.Test;

import java.util.ArrayList;

public class NoticeDialogsTest extends AfterLoginTestBase {
    /**
     * Base of the notice pages; each notice's detail URL is this base plus its id.
     */
    private static final String PAGE = "http://127.0.0.1:18080/notice/";

    /**
     * Each pager page is tagged with its notice id and holds its WebView as the first child;
     * returns the URL that WebView last loaded, or null if it has loaded none.
     */
    private String loadedUrl(ViewPager pager, String noticeId) {
        WebView web = (WebView) ((ViewGroup) pager.findViewWithTag(noticeId)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void noticeListPagesThroughNotices() {
        ArrayList<NoticeInfo> notices = new ArrayList<>();
        // Builds two notices, ids 1 and 2, each with its own title and page.
        for (int i = 1; i <= 2; i++) {
            NoticeInfo notice = new NoticeInfo();
            notice.setNoticeId(i);
            notice.setTitle("Notice " + i);
            notice.setDetailUrl(PAGE + i);
            notices.add(notice);
        }
        SdkController.getInstance().showNoticeList(activity, notices);
        Dialog dialog = shown();
        assertEquals("公告", text(dialog, "mixsdk_tv_title"));
        assertEquals(View.VISIBLE, view(dialog, "mixsdk_notice_round_1").getVisibility());
        // The round view for index 1 shows while the one for index 2 is GONE.
        assertEquals(View.GONE, view(dialog, "mixsdk_notice_round_2").getVisibility());
        ViewPager pager = (ViewPager) view(dialog, "mixsdk_noticelist_view_pager");
        assertEquals(PAGE + 1, loadedUrl(pager, "1"));
        // Only the first page has loaded so far; the second loads when the pager moves to it.
        assertNull(loadedUrl(pager, "2"));

        click(dialog, "mixsdk_noticelist_icon_right");
        // Two right taps leave the pager on index 1, the last page, so moving right stops at the
        // end.
        click(dialog, "mixsdk_noticelist_icon_right");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(PAGE + 2, loadedUrl(pager, "2"));
        click(dialog, "mixsdk_noticelist_icon_left");
        assertEquals(0, pager.getCurrentItem());

        // Back does not close the list; only the close icon does.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        click(dialog, "mixsdk_iv_close");
        assertFalse(dialog.isShowing());

        // An empty list still opens, with its round_0 view GONE.
        SdkController.getInstance().showNoticeList(activity, new ArrayList<>());
        dialog = shown();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, view(dialog, "mixsdk_notice_round_0").getVisibility());
    }

    @Test
    public void downloadNoticeShowsPageUnderPageTitle() {
        DownloadNoticeDialog dialog = new DownloadNoticeDialog(activity, PAGE + "download", "");
        dialog.show();
        shown();
        WebView web = (WebView) view(dialog, "mixsdk_download_notice_h5_web");
        assertEquals(PAGE + "download", shadowOf(web).getLastLoadedUrl());
        // Feeding a title through the WebView's chrome client replaces the dialog's title text.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Download the client");
        assertEquals("Download the client",
                text(dialog, "mixsdk_download_notice_tv_title"));

        // Back is ignored here too, so the test dismisses the dialog directly.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        shown();
        // Dismissing the dialog detaches the WebView from its parent.
        assertNull(web.getParent());
    }
}
