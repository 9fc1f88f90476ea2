/*
 * Exercises the settings screen: the version display, the dial intent, logout behind a confirm
 * dialog, the help texts and the update check. Dialogs are PopupWindows, found through the
 * application shadow's latest popup. The help pages are compared with the asset files, read
 * relative to the working directory. The update test waits in awaitStarted for the background
 * download to start the installer, then compares the downloaded file with a stub package byte for
 * byte.
 */
package com.ellenor.recoverybox.activity.setting;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.TestSupport;
import com.ellenor.recoverybox.TextBrowserActivity;
import com.ellenor.recoverybox.activity.login.LoginActivity;
import com.ellenor.recoverybox.util.LocalDataBox;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void showsVersionCallsUsAndLogsOutOnlyAfterConfirm() {
		TestSupport.loginDemo();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("1.0", ((TextView) settings.findViewById(R.id.tv_current_version)).getText().toString());

		settings.findViewById(R.id.ll_call_us).performClick();
		Intent call = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:02100000000", call.getDataString());

		settings.findViewById(R.id.btn_logout).performClick();
		// Cancelling the confirm popup must leave the stored user name in place and the screen
		// open.
		latestPopup().getContentView().findViewById(R.id.btn_cancle).performClick();
		assertEquals(TestSupport.DEMO_MOBILE, LocalDataBox.getUName());
		assertFalse(settings.isFinishing());
		settings.findViewById(R.id.btn_logout).performClick();
		latestPopup().getContentView().findViewById(R.id.btn_ok).performClick();
		// Confirming clears the token and the user name to empty strings, opens login and finishes
		// settings.
		assertEquals("", LocalDataBox.getToken());
		assertEquals("", LocalDataBox.getUName());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	/** Each help entry opens the text screen, which shows its title and its asset's text. */
	@Test
	public void helpTextsOpenTheTextScreen() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertHelp(settings, R.id.ll_about_us, "关于我们", "about_us.txt");
		assertHelp(settings, R.id.ll_user_doc, "使用说明", "user_guide.txt");
		assertHelp(settings, R.id.ll_env_doc, "环保达人说明", "env_doc.txt");
		// Only the last help screen is kept, to check that its back button closes it.
		TextBrowserActivity text = assertHelp(settings, R.id.ll_jifen_doc, "积分说明", "jifen_doc.txt");
		text.findViewById(R.id.iv_back).performClick();
		assertTrue(text.isFinishing());
	}

	@Test
	public void newerServerVersionIsDownloadedAndInstalledOnConfirm() throws Exception {
		TestSupport.loginDemo();
		SettingActivity settings = checkVersion();
		PopupWindow dialog = latestPopup();
		assertTrue(dialog.isShowing());
		// The backend offers a newer version here, so the check shows a confirm popup with the
		// update question.
		assertEquals("有新版本，是否更新？", text(dialog.getContentView(), R.id.tv_msg));
		dialog.getContentView().findViewById(R.id.btn_ok).performClick();
		Intent install = awaitStarted(settings);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer intent points at the downloaded file, whose bytes must equal the stub
		// package under the project's stubs directory.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/download/recoverybox-2.apk")),
				Files.readAllBytes(Paths.get(install.getData().getPath())));
	}

	@Test
	public void noUpdateOfferedWhenServerVersionIsNotNewer() {
		TestSupport.loginDemo();
		// the backend offers version "2": an installed version 2 is up to date
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
		checkVersion();
		// No newer version means no popup was shown in this test at all.
		assertNull(latestPopup());
	}

	private static SettingActivity checkVersion() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The update check starts on this click, and settle lets its reply arrive.
		settings.findViewById(R.id.ll_new_version).performClick();
		TestSupport.settle();
		return settings;
	}

	private static TextBrowserActivity assertHelp(SettingActivity settings, int entry, String title, String asset)
			throws Exception {
		settings.findViewById(entry).performClick();
		// The text screen is built from the intent the entry started, so its title and asset come
		// from that intent's extras.
		TextBrowserActivity text = Robolectric
				.buildActivity(TextBrowserActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals(title, text(text.getWindow().getDecorView(), R.id.tv_header));
		// The asset is decoded as UTF-8, and both sides are trimmed so that surrounding whitespace
		// cannot fail the comparison.
		assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets", asset)), UTF_8).trim(),
				text(text.getWindow().getDecorView(), R.id.tv_text).trim());
		return text;
	}

	private static PopupWindow latestPopup() {
		// Returns null when no popup has been shown in the current test.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The download runs in the background; its end starts the installer. */
	private static Intent awaitStarted(Activity activity) throws InterruptedException {
		// Polls for up to 10 seconds, idling the main looper every 20 ms so that work the download
		// posts there can run and start the installer.
		long end = System.currentTimeMillis() + 10000;
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Fails with a message when the deadline passes with nothing started.
		assertNotNull("nothing started", next);
		return next;
	}
}
