/*
 * Tests the home screen for a logged-in user. Login goes through TestSupport against the backend
 * replacement, and settle waits until the screen's requests, such as the profile refresh, have
 * called back. The screen a click opened is read from the shadow activity's queue of started
 * intents. Images are checked by the drawable resource they were created from. The push id request
 * is inspected while it is still pending, by reading BaseAsyncHelper's private job list.
 */
package com.ellenor.recoverybox;

import static com.ellenor.recoverybox.TestSupport.click;
import static com.ellenor.recoverybox.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.cyrotro.util.async.AsyncTaskJob;
import com.cyrotro.util.async.BaseAsyncHelper;
import com.ellenor.recoverybox.activity.mine.MineActivity;
import com.ellenor.recoverybox.activity.mine.MineInfoActivity;
import com.ellenor.recoverybox.activity.scan.ScanActivity;
import com.ellenor.recoverybox.activity.setting.SettingActivity;
import com.ellenor.recoverybox.entity.LoginDataEntity;
import com.ellenor.recoverybox.util.LocalDataBox;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void showsRefreshedProfileWithMaleImagesAndSendsPushId() throws Exception {
		LoginDataEntity login = TestSupport.loginDemo();
		// a stale cached name: the refresh on entry replaces it with the server's
		login.getData().setNickName("旧名字");
		LocalDataBox.setUserLoginInfo(RuntimeEnvironment.getApplication(), login);
		// The lifecycle is driven step by step instead of with setup, so the device-token request
		// can still be caught in the pending list after resume and before settle lets it complete.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.create().start().postCreate(null).resume();
		String pushId = JPushInterface.getRegistrationID(controller.get());
		assertFalse(TextUtils.isEmpty(pushId));
		// The deviceToken parameter must equal the registration id the push library gives this
		// activity, and that id must not be empty.
		assertEquals(pushId, pendingRequest("/api/setDeviceToken").getParamtersMap().get("deviceToken"));
		MainActivity home = controller.visible().get();
		TestSupport.settle();
		// The cached name was overwritten above, so this name shows that the refresh reply reached
		// the view.
		assertEquals("小绿", text(home, R.id.tv_user_name));
		// The label joins a fixed prefix, the login data's level name and a suffix.
		assertEquals("环保达人" + login.getData().getLevelName() + "级", text(home, R.id.tv_user_level));
		assertEquals(R.drawable.demo_icon_male, imageRes(home, R.id.iv_user_header_cover));
		assertEquals(R.drawable.bg_home_male, imageRes(home, R.id.iv_main_bg));
	}

	@Test
	public void femaleUserGetsTheFemaleImages() {
		// The test expects this account to appear under its own name with the female images.
		TestSupport.login("13800000003", TestSupport.DEMO_PASS);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		assertEquals("小蓝", text(home, R.id.tv_user_name));
		assertEquals(R.drawable.demo_icon_female, imageRes(home, R.id.iv_user_header_cover));
		assertEquals(R.drawable.bg_home_female, imageRes(home, R.id.iv_main_bg));
	}

	@Test
	public void incompleteProfileOpensProfileEditing() {
		// A freshly registered account is expected to have an incomplete profile, so home should
		// open profile editing on its own.
		String mobile = TestSupport.newAccount(TestSupport.DEMO_PASS);
		TestSupport.login(mobile, TestSupport.DEMO_PASS);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		assertOpened(home, MineInfoActivity.class);
	}

	@Test
	public void buttonsOpenTheirScreens() {
		MainActivity home = loggedInHome();
		// click idles a second before every press, so a later click is never swallowed by the
		// guard. Each assertOpened takes one intent off the queue, so every check must follow its
		// own click.
		click(home, R.id.btn_scan);
		assertOpened(home, ScanActivity.class);
		click(home, R.id.iv_user_header);
		assertOpened(home, MineInfoActivity.class);
		click(home, R.id.btn_rec_online);
		assertEquals("http://www.recycling-site.example",
				assertOpened(home, BrowserActivity.class).getStringExtra("key_extra_target_url"));
		click(home, R.id.tv_user_level);
		assertEquals(MainMenuActivity.V_MENU_ENV_STAR, menu(assertOpened(home, MainMenuActivity.class)));
		click(home, R.id.btn_wallet);
		assertEquals(MainMenuActivity.V_MENU_WALLET, menu(assertOpened(home, MainMenuActivity.class)));
		click(home, R.id.btn_mall);
		assertEquals(MainMenuActivity.V_MENU_MALL, menu(assertOpened(home, MainMenuActivity.class)));
		// After the tab screen opens, home is expected to be finishing.
		assertTrue(home.isFinishing());
	}

	@Test
	public void moreMenuOpensSettingsAndMineAndGarbageIsComingSoon() {
		MainActivity home = loggedInHome();
		PopupWindow menu = openMore(home);
		menu.getContentView().findViewById(R.id.rll_setting).performClick();
		// Choosing an entry dismisses the popup as well as opening the screen.
		assertFalse(menu.isShowing());
		assertOpened(home, SettingActivity.class);
		openMore(home).getContentView().findViewById(R.id.rll_me).performClick();
		assertOpened(home, MineActivity.class);
		openMore(home).getContentView().findViewById(R.id.rll_garbage).performClick();
		assertEquals("功能即将上线，敬请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstBackOnlyAsksForASecondOne() {
		MainActivity home = loggedInHome();
		// A full press is sent as down and then up. After one press, home only shows a toast and
		// stays open.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}

	private static MainActivity loggedInHome() {
		TestSupport.loginDemo();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		return home;
	}

	private static PopupWindow openMore(MainActivity home) {
		click(home, R.id.iv_more);
		// The popup comes from the application shadow, which records the latest PopupWindow shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		return menu;
	}

	private static Intent assertOpened(Activity activity, Class<?> screen) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// A NullPointerException here means no screen was started at all.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static String menu(Intent intent) {
		return intent.getStringExtra(MainMenuActivity.KEY_MENU);
	}

	private static int imageRes(Activity activity, int id) {
		// The shadow drawable tells which resource id the image was created from.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The request to this API still under way (the push id has no read-back through the app). */
	private static AsyncTaskJob pendingRequest(String api) throws Exception {
		// The private static list is read by reflection. It is locked while scanned, as in
		// TestSupport, because the request threads share it.
		Field field = BaseAsyncHelper.class.getDeclaredField("PENDING_JOBS");
		field.setAccessible(true);
		List<?> jobs = (List<?>) field.get(null);
		synchronized (jobs) {
			for (Object job : jobs) {
				// Matching is by URL suffix, and the first pending job whose address ends with the
				// path is returned.
				if (((AsyncTaskJob) job).getRequestUrl().endsWith(api)) {
					return (AsyncTaskJob) job;
				}
			}
		}
		throw new AssertionError("no request to " + api);
	}
}
