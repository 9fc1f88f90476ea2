/*
 * Shared helpers for the Robolectric tests that talk to the backend replacement. Requests are
 * tracked through BaseAsyncHelper's private PENDING_JOBS list, read by reflection. settle
 * alternates idling the main looper with polling that list until it is empty, and holdBack takes
 * one job off it. Login, registration and code lookup all end with settle, so a caller can assert
 * right after they return.
 */
package com.ellenor.recoverybox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotro.util.StringUtils;
import com.cyrotro.util.async.AsyncTaskJob;
import com.cyrotro.util.async.BaseAsyncHelper;
import com.ellenor.recoverybox.entity.LoginDataEntity;
import com.ellenor.recoverybox.util.LocalDataBox;
import com.ellenor.recoverybox.util.async.AsyncHelper;
import com.ellenor.recoverybox.util.async.BaseAsyncUICallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Test helpers: wait for the backend replacement's replies, log in the demo account, read the SMS outbox.
 */
public final class TestSupport {

	public static final String DEMO_MOBILE = "13800000000";
	public static final String DEMO_PASS = "123456";

	private TestSupport() {
	}

	/** Runs the main looper until every request has called back (10 s at most). */
	public static void settle() {
		// The deadline uses wall-clock time because replies come from other threads, not from the
		// looper's simulated clock.
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (pendingRequests() == 0) {
				// A second idle runs callbacks that were posted as the last job left the list,
				// before returning.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			// The short sleep lets the request threads make progress between polls.
			sleep(20);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("requests still pending");
	}

	private static int pendingRequests() {
		List<AsyncTaskJob> jobs = pendingJobs();
		synchronized (jobs) {
			return jobs.size();
		}
	}

	/** Takes the pending call to this API off the list, so its reply is dropped; reTry sends it again. */
	public static AsyncTaskJob holdBack(String api) {
		List<AsyncTaskJob> jobs = pendingJobs();
		synchronized (jobs) {
			for (AsyncTaskJob job : jobs) {
				// Matching "/" plus the name keeps an API from matching another whose name only
				// ends the same way.
				if (job.getRequestUrl().endsWith("/" + api)) {
					// The method returns right after the remove, so the for-each iterator is never
					// advanced past the change.
					jobs.remove(job);
					return job;
				}
			}
		}
		throw new AssertionError(api + " is not pending");
	}

	@SuppressWarnings("unchecked")
	private static List<AsyncTaskJob> pendingJobs() {
		try {
			Field field = BaseAsyncHelper.class.getDeclaredField("PENDING_JOBS");
			field.setAccessible(true);
			return (List<AsyncTaskJob>) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt flag is restored so that callers can still see it.
			Thread.currentThread().interrupt();
		}
	}

	/** Logs in as LoginActivity does: stores the login info and the credentials on the device. */
	public static LoginDataEntity login(final String mobile, final String pass) {
		// A one-element array lets the anonymous callback hand the result back out.
		final LoginDataEntity[] out = new LoginDataEntity[1];
		AsyncHelper.login("TAG_TEST", mobile, pass, "", new BaseAsyncUICallback<LoginDataEntity>() {
			@Override
			public void onExcuteSuccess(LoginDataEntity result) {
				LocalDataBox.setUserLoginInfo(RecBoxApplication.getAppContext(), result);
				LocalDataBox.setUName(mobile);
				// The password is stored as its MD5 digest, not as typed.
				LocalDataBox.setUPass(StringUtils.encodeByMD5(pass));
				out[0] = result;
			}
		});
		settle();
		// out[0] stays null on refusal, because only the success callback fills it.
		assertNotNull("login of " + mobile + " failed", out[0]);
		return out[0];
	}

	public static LoginDataEntity loginDemo() {
		return login(DEMO_MOBILE, DEMO_PASS);
	}

	/** Registers a new account (code from the SMS outbox) without logging it in; returns its mobile. */
	public static String newAccount(String pass) {
		String mobile = newMobile();
		AsyncHelper.sendVerifyCode("TAG_TEST", mobile, "1", null);
		// Waiting here makes sure the outbox line exists before smsCode reads it.
		settle();
		AsyncHelper.regist("TAG_TEST", smsCode(mobile), mobile, pass, null);
		settle();
		return mobile;
	}

	/**
	 * Clicks a view once the one-second guard of an earlier click has passed, and waits for the
	 * requests it makes.
	 */
	public static void click(Activity activity, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		activity.findViewById(id).performClick();
		settle();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The data rows a list shows, its header and footer rows left out. */
	public static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The pull listener a screen set on its list: its two calls are what a pull down or up does. */
	@SuppressWarnings("unchecked")
	public static PullToRefreshBase.OnRefreshListener2<ListView> refreshListener(PullToRefreshListView view) {
		try {
			// The listener is read from the library's private field. If that field is renamed,
			// this fails with an AssertionError.
			Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			field.setAccessible(true);
			return (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the action while the AsyncHelper address in this field points at a closed port, so its calls fail. */
	public static void offline(String urlField, Runnable action) {
		try {
			Field url = AsyncHelper.class.getDeclaredField(urlField);
			url.setAccessible(true);
			Object given = url.get(null);
			// Port 1 on loopback is expected to refuse connections, so the calls fail quickly.
			url.set(null, "http://127.0.0.1:1/workapp/api/offline");
			try {
				action.run();
			} finally {
				// The address is put back in finally, so a failing assertion inside the action
				// does not leave later tests offline.
				url.set(null, given);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A mobile number no account has yet. */
	public static String newMobile() {
		// Eight zero-padded random digits follow 139, giving 11 digits. For example, nextInt 4521
		// gives 13900004521.
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	/** The last verification code the backend sent to this mobile. */
	public static String smsCode(String mobile) {
		try {
			// The outbox path comes from the recbox.sms.outbox system property.
			List<String> lines = Files.readAllLines(Paths.get(System.getProperty("recbox.sms.outbox")),
					StandardCharsets.UTF_8);
			// Lines are scanned from the last one backward, so the newest code for the mobile
			// wins. Only lines of the form "mobile code" count.
			for (int i = lines.size() - 1; i >= 0; i--) {
				String[] parts = lines.get(i).trim().split(" ");
				if (parts.length == 2 && parts[0].equals(mobile)) {
					return parts[1];
				}
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		// When no line matches, this assertion always throws, so the null return is never reached.
		assertTrue("no code sent to " + mobile, false);
		return null;
	}
}
