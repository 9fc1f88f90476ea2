/*
 * Drives the profile area of the app under Robolectric against the backend reached through
 * AsyncHelper. Each test first logs in or registers a user. It then builds a screen, lets pending
 * requests settle, and checks views, toasts and the activities the screen starts. profile()
 * fetches the current profile from the backend, so the expected values come from the server rather
 * than from constants. progress() reads the level bar. Every test sets up its own user in local
 * storage before building a screen, because the screens read the stored login data.
 */
package com.ellenor.recoverybox.activity.mine;

import static com.ellenor.recoverybox.activity.mine.CardAddressTest.newUser;
import static com.ellenor.recoverybox.activity.mine.CardAddressTest.pickPlace;
import static com.ellenor.recoverybox.TestSupport.click;
import static com.ellenor.recoverybox.TestSupport.text;
import static com.ellenor.recoverybox.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ProgressBar;

import com.cyrotro.util.async.entity.StringEntity;
import com.cyrotro.util.datepick.views.WheelView;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.TestSupport;
import com.ellenor.recoverybox.entity.LoginData;
import com.ellenor.recoverybox.entity.LoginDataEntity;
import com.ellenor.recoverybox.util.LocalDataBox;
import com.ellenor.recoverybox.util.async.AsyncHelper;
import com.ellenor.recoverybox.util.async.BaseAsyncUICallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mine screen, profile editing and the two password changes. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

	@Test
	public void mineShowsTheProfileAndOpensItsEntries() {
		TestSupport.loginDemo();
		// setup() runs create, start and resume, and settle follows it so that any request the
		// screen makes has finished before its views are read.
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		TestSupport.settle();
		LoginData p = profile();
		assertEquals(p.getNickName(), text(mine, R.id.tv_user_name));
		assertEquals("环保达人" + p.getLevelName() + "级,还差" + p.getLackJifen() + "积分升级",
				text(mine, R.id.tv_user_level_tips));
		// The expected progress is the integer percentage of points over points plus lacking: 1680
		// and 320 give 168000 / 2000 = 84. Using long keeps the product from overflowing.
		long jifen = Long.parseLong(p.getJifeng()), lack = Long.parseLong(p.getLackJifen());
		assertEquals(jifen * 100 / (jifen + lack), progress(mine));

		// entries and screens are parallel arrays: the button at index i must start the activity
		// at index i, so reordering one array without the other breaks the loop.
		int[] entries = {R.id.btn_mine_info, R.id.btn_bank_card, R.id.btn_history, R.id.btn_address_man,
				R.id.btn_pass_man};
		Class<?>[] screens = {MineInfoActivity.class, BankCardManActivity.class, HistoryActivity.class,
				AddressManActivity.class, PassManActivity.class};
		for (int i = 0; i < entries.length; i++) {
			click(mine, entries[i]);
			// getNextStartedActivity consumes the queued intent, so each click is checked against
			// its own start.
			assertEquals(screens[i].getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Progress = points * 100 / (points + lacking); 0 when both are 0; signs and junk do not count. */
	@Test
	public void levelProgressArithmetic() {
		LoginDataEntity login = TestSupport.loginDemo();
		// Each row holds points, lacking, expected progress and expected lacking text. 300 and
		// -200 give 300*100/500 = 60 with 200 shown, so the sign is dropped. Unparsable points
		// count as 0, giving 0 against 500. 0 and 0 give 0 rather than a division by zero.
		String[][] cases = {{"1680", "320", "84", "320"}, {"0", "0", "0", "0"}, {"300", "-200", "60", "200"},
				{"许多", "500", "0", "500"}};
		for (String[] c : cases) {
			login.getData().setJifeng(c[0]);
			login.getData().setLackJifen(c[1]);
			// The edited profile is written back to local storage because the screen reads it from
			// there when it is created.
			LocalDataBox.setUserLoginInfo(RuntimeEnvironment.getApplication(), login);
			// created only: the screen shows the stored profile, no refresh has been asked for yet
			MineActivity mine = Robolectric.buildActivity(MineActivity.class).create().get();
			// The points string is the assertion message, so a failure names its case.
			assertEquals(c[0], Integer.parseInt(c[2]), progress(mine));
			assertEquals("环保达人" + login.getData().getLevelName() + "级,还差" + c[3] + "积分升级",
					text(mine, R.id.tv_user_level_tips));
		}
	}

	@Test
	public void profileEditingSavesNicknameGenderPlaceAndAvatar() {
		// newUser registers a fresh account whose mobile is returned, so the profile starts with
		// no place chosen.
		String mobile = newUser();
		MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
		TestSupport.settle();
		assertEquals(mobile, text(info, R.id.et_u_mobile));
		assertEquals("请选择", text(info, R.id.et_u_city));
		type(info, R.id.et_u_nike, "小树");
		// A nickname alone is refused until a place is chosen, and the toast is what shows the
		// refusal.
		click(info, R.id.btn_submit);
		assertEquals("请先选择所在地", ShadowToast.getTextOfLatestToast());
		click(info, R.id.rd_female);
		// a city without areas leaves the place to choose
		click(info, R.id.et_u_city);
		((WheelView) info.findViewById(R.id.wv_city)).setCurrentItem(2);
		click(info, R.id.btn_ok);
		assertEquals("请选择", text(info, R.id.et_u_city));
		click(info, R.id.btn_submit);
		assertEquals("请先选择所在地", ShadowToast.getTextOfLatestToast());
		// pickPlace chooses a city that has areas, and the field then shows city and area
		// separated by a space.
		pickPlace(info, R.id.et_u_city);
		assertEquals("杭州市 滨江区", text(info, R.id.et_u_city));

		click(info, R.id.btn_upload);
		Intent gallery = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());
		// The content resolver is given an in-memory PNG stream for this URI before the gallery
		// result is delivered, so the screen reads real image bytes.
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(info.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png()));
		// receiveResult calls the activity's result handler as if the gallery picker had returned
		// this URI.
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));

		click(info, R.id.btn_submit);
		TestSupport.settle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
		LoginData saved = profile();
		assertEquals("小树", saved.getNickName());
		// Clicking the female radio button is stored as sex "2".
		assertEquals("2", saved.getSex());
		assertEquals("滨江区", saved.getAreaName());
		// The uploaded avatar is stored under a generated name, and that name is the assertion
		// message if the prefix check fails.
		assertTrue(saved.getHeadImgUrl(), saved.getHeadImgUrl().startsWith("head_"));
		// Saving updates the locally stored login data as well as the backend.
		assertEquals("小树", LocalDataBox.getUserLoginInfo(info).getData().getNickName());
	}

	@Test
	public void loginPasswordChangeChecksTheRepeat() {
		String mobile = newUser();
		// openEditPass hands over the intent from the chosen row, which decides the header and
		// which password is changed.
		EditPassActivity edit = openEditPass(R.id.ll_login_pass);
		assertEquals("修改登录密码", text(edit, R.id.tv_header));
		type(edit, R.id.et_u_pass_old, TestSupport.DEMO_PASS);
		type(edit, R.id.et_u_pass_new, "abc123");
		type(edit, R.id.et_u_pass_confirm, "abc124");
		click(edit, R.id.btn_submit);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.et_u_pass_confirm, "abc123");
		click(edit, R.id.btn_submit);
		TestSupport.settle();
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		// The closing login uses the new password against the backend.
		TestSupport.login(mobile, "abc123");
	}

	@Test
	public void cashPasswordChangeRefusesAWrongOldOne() {
		String mobile = newUser();
		// The cash password must exist before it can be changed. A code of type "2" is requested,
		// then the code the backend sent is read back through smsCode and used to set the
		// password.
		AsyncHelper.sendVerifyCode("TAG_TEST", mobile, "2", new BaseAsyncUICallback<StringEntity>());
		TestSupport.settle();
		AsyncHelper.setCashPassword("TAG_TEST", TestSupport.smsCode(mobile), "654321",
				new BaseAsyncUICallback<StringEntity>());
		TestSupport.settle();
		EditPassActivity edit = openEditPass(R.id.ll_cash_pass);
		assertEquals("修改提现密码", text(edit, R.id.tv_header));
		// The login password is not the cash password, so this submit must be refused and the
		// screen must stay open.
		type(edit, R.id.et_u_pass_old, TestSupport.DEMO_PASS);
		type(edit, R.id.et_u_pass_new, "112233");
		type(edit, R.id.et_u_pass_confirm, "112233");
		click(edit, R.id.btn_submit);
		TestSupport.settle();
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		type(edit, R.id.et_u_pass_old, "654321");
		click(edit, R.id.btn_submit);
		TestSupport.settle();
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
	}

	/**
	 * Builds the password menu, clicks the given row, and builds the edit screen from the intent
	 * that click started, so the edit screen sees exactly the extras the menu put.
	 */
	private static EditPassActivity openEditPass(int row) {
		Activity man = Robolectric.buildActivity(PassManActivity.class).setup().get();
		click(man, row);
		return Robolectric.buildActivity(EditPassActivity.class, shadowOf(man).getNextStartedActivity()).setup().get();
	}

	/** The logged-in user's profile as the backend has it now. */
	private static LoginData profile() {
		// A one-element array lets the anonymous callback hand its result out. It stays null if
		// the success callback never runs.
		final LoginData[] out = new LoginData[1];
		AsyncHelper.getUserInfo("TAG_TEST", new BaseAsyncUICallback<LoginDataEntity>() {
			@Override
			public void onExcuteSuccess(LoginDataEntity result) {
				out[0] = result.getData();
			}
		});
		TestSupport.settle();
		return out[0];
	}

	private static int progress(Activity mine) {
		return ((ProgressBar) mine.findViewById(R.id.pb_user_level)).getProgress();
	}

	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An 8 by 8 bitmap compressed to PNG at quality 100 gives a small, valid image for the
		// avatar upload.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
