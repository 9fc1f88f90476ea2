/*
 * Base screen that fixes the setup order for every activity: onCreate sets the subclass's layout,
 * then calls initViews, bindData and addListeners in that order. It gives subclasses navigation
 * helpers, a single shared progress dialog, toasts, class-tagged logging, intent-extra readers, a
 * verification-code countdown and a press-back-twice-to-exit mode. CommAsyncUICallback ties
 * network requests to this screen. It shows and hides the dialog around each request, and on an
 * authorization failure it logs in again with the stored credentials and retries. Requests are
 * started under getTAG, and onDestroy cancels that tag.
 */
package com.ellenor.recoverybox;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.cyrotro.util.UIUtils;
import com.cyrotro.util.async.entity.BaseEntity;
import com.ellenor.recoverybox.activity.login.LoginActivity;
import com.ellenor.recoverybox.entity.LoginDataEntity;
import com.ellenor.recoverybox.util.LocalDataBox;
import com.ellenor.recoverybox.util.async.AsyncHelper;
import com.ellenor.recoverybox.util.async.AsyncResponse;
import com.ellenor.recoverybox.util.async.BaseAsyncUICallback;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Built from the runtime subclass, e.g. "TAG_MainActivity". The same string labels log lines
	 * and keys the async requests that onDestroy cancels.
	 */
	public String getTAG() {
		return "TAG_" + getClass().getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getViewResourceId());
		// Reset before bindData so that a subclass calling setBackToExit(true) in bindData keeps
		// its setting.
		backToExit = false;
		initViews();
		bindData();
		addListeners();
	}

	/**
	 * With isFinish true, this activity finishes right after the launch, so the user cannot
	 * navigate back to it.
	 */
	public void startActivity(Class<?> activity, Bundle extra, boolean isFinish) {
		Intent intent = new Intent(this, activity);
		if (extra != null) {
			intent.putExtras(extra);
		}
		startActivity(intent);
		if (isFinish) {
			finish();
		}
	}

	/**
	 * This two-argument form always finishes the current activity.
	 */
	protected void startActivity(Class<?> activity, Bundle extra) {
		startActivity(activity, extra, true);
	}

	public void startActivity(Class<?> activity, boolean isFinish) {
		startActivity(activity, null, isFinish);
	}

	public void showProgressDialog() {
		try {
			// A new dialog is made only when none is showing, so overlapping requests share one
			// dialog instead of stacking several. The show is skipped while finishing, and any
			// exception is only printed.
			if (dialog == null || !dialog.isShowing()) {
				dialog = UIUtils.showProgressDialog(this, null);
				dialog.setCanceledOnTouchOutside(true);
				if (!isFinishing()) {
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideProgressDialog() {
		try {
			// Dismisses the most recently created dialog, which is shared by every request on this
			// screen.
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void toast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void toast(AsyncResponse<String> response) {
		// 889: network failure
		if (response.getCode() == AsyncResponse.API_RESULT_CODE_889) {
			toast(getResources().getString(R.string.msg_network_suck));
		} else {
			toast(response.getMessage());
		}
	}

	public void toast(int resId) {
		toast(getString(resId));
	}

	public void logD(String msg) {
		Log.d(getTAG(), msg);
	}

	public void logE(String msg, Throwable tr) {
		Log.e(getTAG(), msg, tr);
	}

	/**
	 * Returns "" rather than null when the intent, its extras or the key is missing.
	 */
	public String getStringExtra(Intent intent, String key) {
		String result = "";
		if (null != intent && null != intent.getExtras()
				&& intent.getExtras().containsKey(key)) {
			result = intent.getStringExtra(key);
		}
		return result;
	}

	/**
	 * A missing key yields 0, the same as a stored 0.
	 */
	public long getLongExtra(Intent intent, String key) {
		if (intent.getExtras().containsKey(key)) {
			return intent.getLongExtra(key, 0);
		}
		return 0;
	}

	public boolean getBooleanExtra(Intent intent, String key) {
		return intent.getBooleanExtra(key, false);
	}

	public double getDoubleExtra(Intent intent, String key) {
		if (intent.getExtras().containsKey(key)) {
			return intent.getDoubleExtra(key, 0);
		}
		return 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideProgressDialog();
		// Cancels only the requests started under this activity's tag.
		AsyncHelper.cancleRequst(getTAG());
	}

	private Dialog dialog;
	/**
	 * Time of the back press that last showed the exit toast, compared in onKeyDown.
	 */
	private long mExitTime;
	private boolean backToExit;

	public void setBackToExit(boolean backToExit) {
		this.backToExit = backToExit;
	}

	/**
	 * Remaining seconds, shared across ticks of startVCodeTimer. The format puts the number inside
	 * a coloured font tag, which is rendered through Html.fromHtml.
	 */
	private int timeCount = 60;
	private String format = "重新获取<font color='#abcd05'>%1$d</font>秒";
	private Handler handler = new Handler();
	/**
	 * Set by stopVCodeTimer; read and cleared by the next countdown tick.
	 */
	private boolean forceStopVCodeTimer = false;

	protected void stopVCodeTimer() {
		forceStopVCodeTimer = true;
	}

	/**
	 * Verification-code countdown. It shows the count, decrements it and re-posts itself every
	 * 1000 ms. With 60 it shows 60, 59 … 1; after showing 1 the count reaches 0, and the view is
	 * re-enabled, reset to its plain text, and the count set back to 60. A stop request takes
	 * effect on the next tick and is then cleared, so a later start counts down in full.
	 */
	protected void startVCodeTimer(final TextView targetView) {
		if (targetView != null) {
			targetView.setText(Html.fromHtml(String.format(format, timeCount)));
			timeCount--;
			// A finishing activity also ends the loop, so no further ticks are posted.
			if (forceStopVCodeTimer || timeCount <= 0 || isFinishing()) {
				timeCount = 60;
				forceStopVCodeTimer = false;
				targetView.setEnabled(true);
				targetView.setText("重新获取");
			} else {
				targetView.setEnabled(false);
				// The handler is built during activity construction, so each re-posted tick runs
				// on the UI thread.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						startVCodeTimer(targetView);
					}
				}, 1000);
			}
		}
	}

	/**
	 * These four hooks are called only from onCreate, in the order they are declared here.
	 */
	protected abstract int getViewResourceId();

	protected abstract void initViews();

	protected abstract void bindData();

	protected abstract void addListeners();

	/**
	 * An inner class, so that callbacks can reach this activity's dialog, toast and tag.
	 * showLoading and reTryAble both default to true.
	 */
	public class CommAsyncUICallback<T> extends BaseAsyncUICallback<T> {

		private boolean showLoading = true;

		private boolean reTryAble = true;

		public CommAsyncUICallback(View targetView) {
			super(targetView);
		}

		public CommAsyncUICallback(View targetView, boolean showLoading) {
			super(targetView);
			this.showLoading = showLoading;
		}

		public CommAsyncUICallback(View targetView, boolean showLoading,
				boolean reTryAble) {
			super(targetView);
			this.showLoading = showLoading;
			this.reTryAble = reTryAble;
		}

		@Override
		public void onPreExcute() {
			super.onPreExcute();
			if (showLoading) {
				showProgressDialog();
			}
		}

		@Override
		public void onPostExcute() {
			super.onPostExcute();
			// Hides the shared dialog whether or not showLoading was set.
			hideProgressDialog();
		}

		@Override
		public void onExcuteFail(BaseEntity result) {
			super.onExcuteFail(result);
			final String failMsg = result.getMessage();
			// -2: authorization failed, try logging in again
			if (-2 == result.getCode()) {
				// On the login screen the message is only shown, and no automatic login is
				// attempted.
				if (BaseActivity.this instanceof LoginActivity) {
					toast(failMsg);
				} else {

					// Logs in again with the stored name and password, using the push registration
					// id as the device token. The inner callback has retry disabled.
					final String deviceToken = JPushInterface
							.getRegistrationID(BaseActivity.this);
					final String uName = LocalDataBox.getUName();
					if (!TextUtils.isEmpty(uName)) {
						// Keeps the outer callback because "this" inside the anonymous login
						// callback refers to that callback.
						final CommAsyncUICallback<T> callback = this;
						AsyncHelper.login(getTAG(), uName,
								LocalDataBox.getUPass(), deviceToken, false,
								new CommAsyncUICallback<LoginDataEntity>(null,
										true, false) {

									@Override
									public void onExcuteFail(BaseEntity result) {
										toast(failMsg);
										LocalDataBox
												.clearAll(BaseActivity.this);
										startActivity(LoginActivity.class, true);
									}

									@Override
									public void onExcuteSuccess(
											LoginDataEntity result) {
										super.onExcuteSuccess(result);
										LocalDataBox.setUserLoginInfo(
												BaseActivity.this, result);
										// The original request is retried only after the new login
										// info has been saved.
										if (callback.reTryAble) {
											callback.reTry();
										}
									}
								});
					} else {
						// With no stored user name, the session is dropped and the login screen
						// replaces this one.
						toast(failMsg);
						LocalDataBox.clearAll(BaseActivity.this);
						startActivity(LoginActivity.class, true);
					}
				}

			} else {
				toast(failMsg);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && backToExit) {
			// The first press shows the toast and records the time, and a second press within 2000
			// ms exits. Example: a press at 10000 ms shows the toast; a press at 11500 ms (1500 ms
			// later) exits; a press at 12500 ms (2500 ms later) would only show the toast again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				toast("再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Consuming the key stops the default back handling whenever backToExit is on.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
