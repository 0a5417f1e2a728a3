/*
 * Drives ServiceWebFragment inside the plugin activity. openPage pushes the fragment with a title,
 * a fixed URL and a close-button flag in its arguments. Each test then checks one behaviour: the
 * loaded URL and the title, the back icon with and without the close flag, the back key against
 * the WebView history, and the error page whose script bridge reloads the URL. Pages are reached
 * only through the helpers of ScreenTestBase, so a logged-in user and the stored server settings
 * are in place before each test.
 */
package com.norlatro.layout.fragment.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.norlatro.layout.fragment.personal.ScreenTestBase;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class ServiceWebFragmentTest extends ScreenTestBase {

    /**
     * The shadow WebView only records loads, so this address is compared as text and is never
     * fetched.
     */
    private static final String URL = "http://127.0.0.1:18080/service/page";

    /**
     * open() must run first, since push() goes through the activity that open() sets; the
     * arguments are set before push so the fragment has them when it is created.
     */
    private ServiceWebFragment openPage(String title, boolean closeButton) {
        open();
        ServiceWebFragment page = new ServiceWebFragment();
        Bundle args = new Bundle();
        args.putString(ServiceWebFragment.KEY_TITLE, title);
        args.putString(ServiceWebFragment.KEY_URL, URL);
        args.putBoolean(ServiceWebFragment.KEY_SHOW_CLOSE_BTN, closeButton);
        page.setArguments(args);
        return push(page);
    }

    private static WebView web(Fragment page) {
        return (WebView) view(page, "mixsdk_common_web");
    }

    @Test
    public void loadsTheUrlUnderItsTitleAndClosesWithTheButton() {
        ServiceWebFragment page = openPage("Service", true);
        assertEquals("Service", text(page, "mixsdk_tv_title"));
        // Shows that the fragment passed the KEY_URL argument to loadUrl unchanged.
        assertEquals(URL, shadowOf(web(page)).getLastLoadedUrl());
        view(page, "mixsdk_iv_back").performClick();
        // With the close flag true, the back icon leaves the page, so another fragment is on top.
        assertTrue(top() != page);
    }

    @Test
    public void withoutCloseFlagTheButtonStays() {
        ServiceWebFragment page = openPage("Service", false);
        view(page, "mixsdk_iv_back").performClick();
        // With the flag false, the same click leaves the page on top.
        assertTrue(top() == page);
    }

    @Test
    public void backKeyGoesBackThroughThePageHistory() {
        // A null title is accepted here; this test only needs the page and its WebView.
        ServiceWebFragment page = openPage(null, true);
        WebView web = web(page);
        // the user followed a link on the page
        shadowOf(web).pushEntryToHistory(URL);
        shadowOf(web).pushEntryToHistory(URL + "/next");
        // the WebView hands its keys to its key listener first
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(web, "getListenerInfo"), "mOnKeyListener");
        // Both the down and the up event must be consumed, yet goBack runs once across the pair,
        // as the count below shows.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // While there is history to go back through, the key stays in the WebView and the page is
        // not popped.
        assertTrue(top() == page);
    }

    @Test
    public void aFailedLoadShowsTheErrorPageWhoseButtonReloads() {
        ServiceWebFragment page = openPage("Service", true);
        WebView web = web(page);
        // A request for the page's own URL, marked as the main frame, as a failed page load would
        // report it.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(URL); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "offline"; }
        };
        // Calling the registered client directly plays a failed load; the fragment answers by
        // loading an HTML error page with loadDataWithBaseURL.
        shadowOf(web).getWebViewClient().onReceivedError(web, request, error);
        assertEquals("text/html", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);
        // Loads another URL first, so the final check can only pass if reloadURL loads URL again.
        web.loadUrl("about:blank");
        // the page's button calls window.obj.reloadURL()
        ((ServiceWebFragment.JsBridge) shadowOf(web).getJavascriptInterface("obj")).reloadURL();
        // Runs any work the bridge call posted before the loaded URL is checked.
        idle();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
    }
}
