/*
 * Settings screen that shows the installed version name and wires each row to an action. The
 * actions are a logout behind a confirmation dialog, a call to the service number, four text pages
 * read from assets and shown in TextBrowserActivity, and an update check. Logout clears everything
 * LocalDataBox stores before LoginActivity is opened. The update check parses the server's version
 * string as an integer and compares it with the installed version code, offering a download only
 * when the server's value is larger. initViews finds the version label that bindData then fills.
 */
package com.ellenor.recoverybox.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyrotro.util.CallPhoneUtil;
import com.cyrotro.util.DeviceUtil;
import com.cyrotro.util.FileUtils;
import com.cyrotro.util.ViewFindUtils;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.TextBrowserActivity;
import com.ellenor.recoverybox.activity.login.LoginActivity;
import com.ellenor.recoverybox.entity.AppVersionData;
import com.ellenor.recoverybox.entity.AppVersionDataEntity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.Constants;
import com.ellenor.recoverybox.util.LocalDataBox;
import com.ellenor.recoverybox.util.PopWindowUtils;
import com.ellenor.recoverybox.util.async.AsyncHelper;

public class SettingActivity extends BaseActivity {

	private TextView tv_current_version;

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initViews() {
		tv_current_version = ViewFindUtils.find(this, R.id.tv_current_version);
	}

	@Override
	protected void bindData() {
		// Shows the version name, while the update check below compares integer version codes, so
		// the label and the compared value can differ in form.
		tv_current_version.setText(DeviceUtil.getAppVersionName(this));
	}

	@Override
	protected void addListeners() {
		findViewById(R.id.iv_back).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						finish();
					}
				});
		findViewById(R.id.btn_logout).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						// The cancel handler is empty, so logout happens only after the user
						// confirms in the dialog.
						PopWindowUtils.showConfirmDialog(
								SettingActivity.this, "确认", "您退出后所有登录信息将被清空哦？",
								new PopWindowUtils.DialogClickListener() {
									@Override
									public void onClickOk() {
										// Stored data is cleared before the switch, so everything
										// LocalDataBox holds is already gone when LoginActivity
										// starts.
										LocalDataBox.clearAll(SettingActivity.this);
										startActivity(LoginActivity.class, true);
									}

									@Override
									public void onClickCancle() {
									}
								});
					}
				});
		findViewById(R.id.ll_call_us).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						CallPhoneUtil.callPhone(SettingActivity.this, "02100000000");
					}
				});
		findViewById(R.id.ll_about_us).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						// Each document row reads its asset file into a string at click time and
						// passes it, with a fixed title, in a Bundle under the KEY_EXTRA_TITLE and
						// KEY_EXTRA_TEXT keys; the four rows differ only in file name and title.
						String doc = FileUtils.readAssetFileToString(SettingActivity.this, "about_us.txt", true);
						Bundle b = new Bundle();
						b.putString(Constants.KEY_EXTRA_TITLE, "关于我们");
						b.putString(Constants.KEY_EXTRA_TEXT, doc);
						startActivity(TextBrowserActivity.class, b, false);
					}
				});
		findViewById(R.id.ll_user_doc).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						String doc = FileUtils.readAssetFileToString(SettingActivity.this, "user_guide.txt", true);
						Bundle b = new Bundle();
						b.putString(Constants.KEY_EXTRA_TITLE, "使用说明");
						b.putString(Constants.KEY_EXTRA_TEXT, doc);
						startActivity(TextBrowserActivity.class, b, false);
					}
				});
		findViewById(R.id.ll_env_doc).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						String doc = FileUtils.readAssetFileToString(SettingActivity.this, "env_doc.txt", true);
						Bundle b = new Bundle();
						b.putString(Constants.KEY_EXTRA_TITLE, "环保达人说明");
						b.putString(Constants.KEY_EXTRA_TEXT, doc);
						startActivity(TextBrowserActivity.class, b, false);
					}
				});
		findViewById(R.id.ll_jifen_doc).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						String doc = FileUtils.readAssetFileToString(SettingActivity.this, "jifen_doc.txt", true);
						Bundle b = new Bundle();
						b.putString(Constants.KEY_EXTRA_TITLE, "积分说明");
						b.putString(Constants.KEY_EXTRA_TEXT, doc);
						startActivity(TextBrowserActivity.class, b, false);
					}
				});
		findViewById(R.id.ll_new_version).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				// The clicked view is handed to the callback constructor, and all the work happens
				// in the success callback once the server answers.
				AsyncHelper.checkVersion(getTAG(),
						new CommAsyncUICallback<AppVersionDataEntity>(v){
			
					@Override
					public void onExcuteSuccess(AppVersionDataEntity entity) {
						super.onExcuteSuccess(entity);
						final AppVersionData appVersionData = entity.getData();
						final BaseActivity context = SettingActivity.this;
						// A response without a data object ends the check silently, with no dialog
						// and no message.
						if (null != appVersionData) {
							String version = appVersionData.getVersion();
							int versionCode = 0;
							// The server version must be a plain integer string. For example, "12"
							// against an installed code of 11 offers the update, while "1.2"
							// throws NumberFormatException and leaves versionCode at 0, which
							// never exceeds a non-negative installed code.
							try {
								versionCode = Integer.valueOf(version);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							int currVersionCode = DeviceUtil
									.getAppVersionCode(context);
							// offer the update only when the server has a newer version
							if (versionCode > currVersionCode) {
								PopWindowUtils.showConfirmDialog(context,
										"温馨提示", "有新版本，是否更新？",
										new PopWindowUtils.DialogClickListener() {

											@Override
											public void onClickOk() {
												// The download URL comes from the same response
												// object, captured as final so the dialog's listener
												// can use it after the callback returns.
												FileUtils.downloadAndInstallApk(
														context,
														appVersionData
																.getDownloadUrl());
											}

											@Override
											public void onClickCancle() {
											}
										});
	
							}
						}
					}
				});
			}
		});
	}

}
