/*
 * Drives BrowserActivity under Robolectric by calling its WebChromeClient directly and by seeding
 * the shadow WebView's history, so no page is really fetched. The target comes in through the
 * key_extra_target_url extra. When that extra is missing, the test expects a toast instead of a
 * load.
 */
package com.ellenor.recoverybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

	private static final String URL = "http://www.recycling-site.example";

	@Test
	public void loadsTheUrlShowsTitleAndProgressAndGoesBackThroughHistory() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
				.putExtra("key_extra_target_url", URL);
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		WebView page = browser.findViewById(R.id.wv_content);
		ShadowWebView shadowPage = shadowOf(page);
		assertEquals(URL, shadowPage.getLastLoadedUrl());

		WebChromeClient chrome = shadowPage.getWebChromeClient();
		ProgressBar progress = browser.findViewById(R.id.pb_wv_loading);
		// Below 100, the bar stays visible and shows that value. At 100 it is set to GONE.
		chrome.onProgressChanged(page, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(40, progress.getProgress());
		chrome.onProgressChanged(page, 100);
		assertEquals(View.GONE, progress.getVisibility());
		chrome.onReceivedTitle(page, "在线回收");
		assertEquals("在线回收", ((TextView) browser.findViewById(R.id.tv_header)).getText().toString());

		// the user followed a link: back returns to the first page, then leaves the screen
		shadowPage.pushEntryToHistory(URL);
		// Two history entries make going back possible, so the first back click moves back one
		// page instead of finishing the screen.
		shadowPage.pushEntryToHistory(URL + "/order");
		browser.findViewById(R.id.iv_back).performClick();
		assertEquals(1, shadowPage.getGoBackInvocations());
		assertEquals(URL, page.getUrl());
		assertFalse(browser.isFinishing());
		// Idling a second lets the one-second guard between clicks pass. The second click then
		// finds no earlier page and finishes the activity.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		browser.findViewById(R.id.iv_back).performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void noUrlSaysLoadingFailed() {
		// No intent is given, so the activity gets no target URL at all.
		Robolectric.buildActivity(BrowserActivity.class).setup();
		assertEquals("目标地址为空，加载失败。", ShadowToast.getTextOfLatestToast());
	}
}
