/*
 * Drives the login, register and forgotten-password screens with TestSupport's type and click,
 * which wait for requests. Results are read from the latest toast, the shadow's queue of started
 * intents and LocalDataBox. The two token tests make the stored token stale by logging in again
 * without storing the reply. They then open the order history, so its first call meets the stale
 * token. Order matters inside each test: every assertStarted consumes one intent, and every toast
 * check sees only the newest toast.
 */
package com.ellenor.recoverybox;

import static com.ellenor.recoverybox.TestSupport.click;
import static com.ellenor.recoverybox.TestSupport.newAccount;
import static com.ellenor.recoverybox.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ellenor.recoverybox.activity.login.ForgetPassActivity;
import com.ellenor.recoverybox.activity.login.LoginActivity;
import com.ellenor.recoverybox.activity.login.RegistActivity;
import com.ellenor.recoverybox.activity.mine.HistoryOrderActivity;
import com.ellenor.recoverybox.util.LocalDataBox;
import com.ellenor.recoverybox.util.async.AsyncHelper;
import com.ellenor.recoverybox.util.async.BaseAsyncUICallback;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Jobs 2, 3, 4 and 6: login, register, forgotten password and the silent re-login on code -2.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	@Test
	public void loginChecksFieldsShowsRefusalAndOpensHome() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_u_name, TestSupport.DEMO_MOBILE);
		// Only the mobile is filled in, so the empty password is refused before any request.
		click(login, R.id.btn_login);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_u_pass, "wrong-pass");
		click(login, R.id.btn_login);
		TestSupport.settle();
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login must start no screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.et_u_pass, TestSupport.DEMO_PASS);
		click(login, R.id.btn_login);
		TestSupport.settle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertStarted(login, MainActivity.class);
		assertTrue(login.isFinishing());
		// After a successful login, the mobile is stored as the user name.
		assertEquals(TestSupport.DEMO_MOBILE, LocalDataBox.getUName());
	}

	@Test
	public void registerWithCodeAgreementAndRepeatThenLogsIn() {
		RegistActivity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
		String mobile = TestSupport.newMobile();
		type(reg, R.id.et_u_phone, mobile);
		click(reg, R.id.tv_get_v_code);
		TestSupport.settle();
		TextView getCode = reg.findViewById(R.id.tv_get_v_code);
		// Once the code request succeeds, the countdown starts at 60 with the button disabled. One
		// second of looper time moves it to 59.
		assertEquals("重新获取60秒", getCode.getText().toString());
		assertFalse(getCode.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals("重新获取59秒", getCode.getText().toString());
		// a stopped countdown ends on its next tick; the next code request counts down in full again
		reg.stopVCodeTimer();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(getCode.isEnabled());
		// The click's own one-second idle runs before the press. Only the idle after it ticks the
		// new countdown, from 60 to 59.
		click(reg, R.id.tv_get_v_code);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals("重新获取59秒", getCode.getText().toString());
		assertFalse(getCode.isEnabled());

		// The test expects this box to gate the register button: one click disables it and a
		// second click enables it again.
		click(reg, R.id.cb_show_password);
		assertFalse(reg.findViewById(R.id.btn_regist).isEnabled());
		click(reg, R.id.cb_show_password);
		assertTrue(reg.findViewById(R.id.btn_regist).isEnabled());

		click(reg, R.id.tv_user_agreement);
		Intent agreement = assertStarted(reg, TextBrowserActivity.class);
		// The captured agreement intent is built into a TextBrowserActivity to check its title and
		// that some text is shown.
		Activity text = Robolectric.buildActivity(TextBrowserActivity.class, agreement).setup().get();
		assertEquals("示例回收平台服务协议", ((TextView) text.findViewById(R.id.tv_header)).getText().toString());
		assertTrue(((TextView) text.findViewById(R.id.tv_text)).length() > 0);

		// The code is read from the outbox file that the backend replacement writes.
		type(reg, R.id.et_u_v_code, TestSupport.smsCode(mobile));
		type(reg, R.id.et_u_pass, "pass1");
		type(reg, R.id.et_u_pass_repeat, "pass2");
		click(reg, R.id.btn_regist);
		// The mismatched repeat is refused on the device with a toast.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.et_u_pass_repeat, "pass1");
		click(reg, R.id.btn_regist);
		TestSupport.settle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertStarted(reg, MainActivity.class);
		assertEquals(mobile, LocalDataBox.getUName());
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
		// The account is registered but never logged in, so only the reset decides which password
		// works later.
		String mobile = newAccount("old-pass");
		ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
		type(forget, R.id.et_u_phone, mobile);
		type(forget, R.id.et_u_pass_new, "new-pass");
		// With no verification code entered, the submit is refused before any request.
		click(forget, R.id.btn_submit);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

		click(forget, R.id.tv_get_v_code);
		TestSupport.settle();
		assertFalse(forget.findViewById(R.id.tv_get_v_code).isEnabled());
		type(forget, R.id.et_v_code, TestSupport.smsCode(mobile));
		click(forget, R.id.btn_submit);
		TestSupport.settle();
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(forget.isFinishing());
		// TestSupport.login asserts success, so this call is the check that the new password
		// works.
		TestSupport.login(mobile, "new-pass");
	}

	@Test
	public void staleTokenIsRenewedSilentlyAndTheCallRetried() {
		String stale = TestSupport.loginDemo().getData().getToken();
		renewTokenOnServer();
		HistoryOrderActivity history = Robolectric.buildActivity(HistoryOrderActivity.class).setup().get();
		TestSupport.settle();
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.ptf_lv_exchange)).getRefreshableView();
		// At least two data rows, with header and footer rows left out, show that the retried call
		// succeeded after the renewal.
		assertTrue(list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 2);
		assertNotEquals(stale, LocalDataBox.getToken());
		// No toast and no started screen show that the renewal stayed silent.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(history).getNextStartedActivity());
	}

	@Test
	public void failedReloginClearsDataAndOpensLogin() {
		TestSupport.loginDemo();
		renewTokenOnServer();
		// A wrong stored password makes the silent re-login fail. That should show the expiry
		// toast, open login, finish the history screen and clear the stored name and login data.
		LocalDataBox.setUPass("not-the-password");
		HistoryOrderActivity history = Robolectric.buildActivity(HistoryOrderActivity.class).setup().get();
		TestSupport.settle();
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertStarted(history, LoginActivity.class);
		assertTrue(history.isFinishing());
		assertEquals("", LocalDataBox.getUName());
		assertNull(LocalDataBox.getUserLoginInfo(history).getData());
	}

	/** Logs the demo account in again without storing it, so the stored token goes stale. */
	private static void renewTokenOnServer() {
		AsyncHelper.login("TAG_TEST", TestSupport.DEMO_MOBILE, TestSupport.DEMO_PASS, "",
				new BaseAsyncUICallback<>());
		TestSupport.settle();
	}

	private static Intent assertStarted(Activity from, Class<? extends Activity> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}
}
