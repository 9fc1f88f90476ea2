/*
 * Signs a user in with phone and password and, on success, stores the session and credentials and
 * moves to MainActivity. The login button first wipes the saved name and password, validates the
 * two fields, then sends them with the JPush registration id as the device token. Links open the
 * forgot-password and registration screens.
 */
package com.ellenor.recoverybox.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.cyrotro.util.StringUtils;
import com.cyrotro.util.ViewFindUtils;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.MainActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.entity.LoginDataEntity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.LocalDataBox;
import com.ellenor.recoverybox.util.async.AsyncHelper;

/**
 * Activity：用户登录
 *
 */
public class LoginActivity extends BaseActivity {

	private EditText et_u_name, et_u_pass;

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_login;
	}

	@Override
	protected void initViews() {
		et_u_name = ViewFindUtils.find(this, R.id.et_u_name);
		et_u_pass = ViewFindUtils.find(this, R.id.et_u_pass);
	}

	@Override
	protected void bindData() {
		setBackToExit(true);
	}

	@Override
	protected void addListeners() {
		findViewById(R.id.tv_forget_password).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				startActivity(ForgetPassActivity.class, false);
			}
		});
		findViewById(R.id.tv_new_regist).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				startActivity(RegistActivity.class, true);
			}
		});
		findViewById(R.id.btn_login).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(final View v) {
				// 尝试清空登录用户名和密码
				LocalDataBox.setUName("");
				LocalDataBox.setUPass("");

				final String uPhone = et_u_name.getText().toString();
				final String uPass = et_u_pass.getText().toString();

				// Phone is checked before password; the first empty one is reported and nothing is
				// sent.
				if (TextUtils.isEmpty(uPhone)) {
					toast("手机号不能为空");
				} else if (TextUtils.isEmpty(uPass)) {
					toast("密码不能为空");
				} else {
					String deviceToken = JPushInterface.getRegistrationID(LoginActivity.this);
					AsyncHelper.login(getTAG(), uPhone, uPass, deviceToken, new CommAsyncUICallback<LoginDataEntity>(v) {
						@Override
						public void onExcuteSuccess(LoginDataEntity result) {
							toast(result.getMessage());
							LocalDataBox.setUserLoginInfo(LoginActivity.this, result);
							LocalDataBox.setUName(uPhone);
							// The password is stored as the result of StringUtils.encodeByMD5, not
							// as typed, while the name is stored as typed.
							LocalDataBox.setUPass(StringUtils.encodeByMD5(uPass));
							startActivity(MainActivity.class, true);
						}
					});
				}
			}
		});
	}
}
