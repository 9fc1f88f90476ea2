/*
 * Resets a forgotten password: the user requests a verification code for a phone number, then
 * submits the phone, the code and a new password. The code button sends the typed phone with type
 * "2" and starts the countdown on tv_get_v_code only after the send succeeds. The checkbox
 * switches the new-password field between hidden and plain text. Submission checks the three
 * fields in order and closes the screen once the reset succeeds.
 */
package com.ellenor.recoverybox.activity.login;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.util.async.entity.StringEntity;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.async.AsyncHelper;

/**
 * Activity：忘记/找回密码
 *
 */
public class ForgetPassActivity extends BaseActivity {
	private EditText et_u_phone, et_v_code, et_u_pass_new;
	private TextView tv_get_v_code;
	private CheckBox cb_show_password;

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_forget_password;
	}

	@Override
	protected void initViews() {
		et_u_phone = ViewFindUtils.find(this, R.id.et_u_phone);
		et_v_code = ViewFindUtils.find(this, R.id.et_v_code);
		et_u_pass_new = ViewFindUtils.find(this, R.id.et_u_pass_new);
		tv_get_v_code = ViewFindUtils.find(this, R.id.tv_get_v_code);

		cb_show_password = ViewFindUtils.find(this, R.id.cb_show_password);
	}

	@Override
	protected void bindData() {
	}

	@Override
	protected void addListeners() {
		findViewById(R.id.iv_back).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});

		tv_get_v_code.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				AsyncHelper.sendVerifyCode(getTAG(), et_u_phone.getText().toString(), "2", new CommAsyncUICallback<StringEntity>(v) {
					@Override
					public void onExcuteSuccess(StringEntity result) {
						startVCodeTimer(tv_get_v_code);
					}
				});
			}
		});

		// 显示或者隐藏密码
		cb_show_password.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				// Both branches keep TYPE_CLASS_TEXT and swap only the password variation, so the
				// field stays a text field either way.
				if (cb_show_password.isChecked()) {
					et_u_pass_new.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
				} else {
					et_u_pass_new.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				}
				// 移动插入点到文本尾部
				et_u_pass_new.setSelection(et_u_pass_new.getText().toString().length());
			}
		});

		findViewById(R.id.btn_submit).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(final View v) {
				final String uPhone = et_u_phone.getText().toString();
				String uVCode = et_v_code.getText().toString();
				final String uPass = et_u_pass_new.getText().toString();

				// Only the first empty field is reported; nothing is sent until all three are
				// filled.
				if (TextUtils.isEmpty(uPhone)) {
					toast("手机号不能为空");
				} else if (TextUtils.isEmpty(uVCode)) {
					toast("验证码不能为空");
				} else if (TextUtils.isEmpty(uPass)) {
					toast("密码不能为空");
				} else {
					// The request takes the code first, then the phone and the new password, which
					// is not the order the fields appear on screen.
					AsyncHelper.resetPassword(getTAG(), uVCode, uPhone, uPass, new CommAsyncUICallback<StringEntity>(v) {
						@Override
						public void onExcuteSuccess(StringEntity result) {
							// The server's message is shown before the screen closes, returning to
							// whatever opened it.
							toast(result.getMessage());
							finish();
						}
					});
				}
			}
		});
	}
}
