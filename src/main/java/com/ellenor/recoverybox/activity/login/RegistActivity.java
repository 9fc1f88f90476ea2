/*
 * Registers a new account and then logs it in at once. The user fetches a verification code (sent
 * with type "1"), fills in phone, code and a password entered twice, and the agreement box
 * controls whether the register button is enabled. A successful registration triggers the same
 * login request LoginActivity makes, with the same phone and password. It then stores the session
 * and credentials the same way before opening MainActivity. The agreement link shows a bundled
 * text asset in TextBrowserActivity.
 */
package com.ellenor.recoverybox.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyrotro.util.FileUtils;
import com.cyrotro.util.StringUtils;
import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.util.async.entity.StringEntity;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.MainActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.TextBrowserActivity;
import com.ellenor.recoverybox.entity.LoginDataEntity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.Constants;
import com.ellenor.recoverybox.util.LocalDataBox;
import com.ellenor.recoverybox.util.async.AsyncHelper;

/**
 * Activity：注册新用户
 *
 */
public class RegistActivity extends BaseActivity {
	private TextView tv_get_v_code;
	private EditText et_u_phone, et_u_v_code, et_u_pass, et_u_pass_repeat;
	private CheckBox cb_agreement;

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_regist;
	}

	@Override
	protected void initViews() {
		tv_get_v_code = ViewFindUtils.find(this, R.id.tv_get_v_code);
		et_u_phone = ViewFindUtils.find(this, R.id.et_u_phone);
		et_u_v_code = ViewFindUtils.find(this, R.id.et_u_v_code);
		et_u_pass = ViewFindUtils.find(this, R.id.et_u_pass);
		et_u_pass_repeat = ViewFindUtils.find(this, R.id.et_u_pass_repeat);

		// The agreement box is looked up by the cb_show_password id and starts ticked.
		cb_agreement = ViewFindUtils.find(this, R.id.cb_show_password);
		cb_agreement.setChecked(true);
	}

	@Override
	protected void bindData() {
	}

	@Override
	protected void addListeners() {
		// 勾选同意协议后才能注册
		cb_agreement.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				// The button's enabled state changes only when the box is clicked, so it follows
				// the box only after the first toggle.
				findViewById(R.id.btn_regist).setEnabled(cb_agreement.isChecked());
			}
		});

		findViewById(R.id.btn_regist).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(final View v) {
				final String uPhone = et_u_phone.getText().toString();
				final String uVCode = et_u_v_code.getText().toString();
				final String uPass = et_u_pass.getText().toString();
				final String uPassRepeat = et_u_pass_repeat.getText().toString();

				// Checks run in order and stop at the first failure; the repeat field is compared
				// only once the password is non-empty, e.g. "abc" and "abd" show the mismatch
				// toast.
				if (TextUtils.isEmpty(uPhone)) {
					toast("手机号不能为空");
				} else if (TextUtils.isEmpty(uVCode)) {
					toast("验证码不能为空");
				} else if (TextUtils.isEmpty(uPass)) {
					toast("密码不能为空");
				} else if (!uPass.equals(uPassRepeat)) {
					toast("两次输入的密码不一致");
				} else {
					AsyncHelper.regist(getTAG(), uVCode, uPhone, uPass, new CommAsyncUICallback<LoginDataEntity>(v) {
						@Override
						public void onExcuteSuccess(LoginDataEntity result) {
							toast(result.getMessage());
							String deviceToken = JPushInterface.getRegistrationID(RegistActivity.this);
							// uPhone and uPass are final, so this nested callback logs in with
							// exactly what was registered.
							AsyncHelper.login(getTAG(), uPhone, uPass, deviceToken, new CommAsyncUICallback<LoginDataEntity>(v) {
								@Override
								public void onExcuteSuccess(LoginDataEntity result) {
									toast(result.getMessage());
									LocalDataBox.setUserLoginInfo(RegistActivity.this, result);
									LocalDataBox.setUName(uPhone);
									// As in LoginActivity, the saved password is its encodeByMD5
									// result.
									LocalDataBox.setUPass(StringUtils.encodeByMD5(uPass));
									startActivity(MainActivity.class, true);
								}
							});
						}
					});
				}
			}
		});

		findViewById(R.id.tv_login).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				startActivity(LoginActivity.class, true);
			}
		});

		findViewById(R.id.tv_user_agreement).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				// 显示用户协议
				String text = FileUtils.readAssetFileToString(RegistActivity.this, "user_agree.txt", true);
				Bundle extras = new Bundle();
				extras.putString(Constants.KEY_EXTRA_TITLE, "示例回收平台服务协议");
				extras.putString(Constants.KEY_EXTRA_TEXT, text);

				startActivity(TextBrowserActivity.class, extras, false);
			}
		});

		tv_get_v_code.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				// Same request as on the password reset screen, but with type "1"; the countdown
				// starts only after the send succeeds.
				AsyncHelper.sendVerifyCode(getTAG(), et_u_phone.getText().toString(), "1", new CommAsyncUICallback<StringEntity>(v) {
					@Override
					public void onExcuteSuccess(StringEntity result) {
						startVCodeTimer(tv_get_v_code);
					}
				});
			}
		});
	}
}
