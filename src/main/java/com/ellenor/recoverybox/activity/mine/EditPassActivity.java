/*
 * Lets the user change either the login password or the withdrawal password, chosen by a string
 * flag passed in the launch intent. bindData sets the title and hints for the chosen kind, and a
 * checkbox toggles whether the new and confirm fields show plain text. The submit button checks
 * the three inputs locally before sending them with the flag to the server. On success the
 * server's message is shown and the page closes.
 */
package com.ellenor.recoverybox.activity.mine;

import android.content.Intent;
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
import com.ellenor.recoverybox.util.Constants;
import com.ellenor.recoverybox.util.async.AsyncHelper;

/**
 * 修改密码
 */
public class EditPassActivity extends BaseActivity {

	private TextView tv_header;// 标题
	private EditText et_u_pass_old;// 原密码
	private EditText et_u_pass_new;// 新密码
	private EditText et_u_pass_confirm;// 确认密码
	private CheckBox cb_show_password;// 显示密码的图标
	
	/**
	 * Defaults to "1", the login-password case, when the intent has no flag; any other value gets
	 * the withdrawal-password texts and is passed unchanged to updatePassword.
	 */
	private String flag = "1";
	
	
	@Override
	protected int getViewResourceId() {
		return R.layout.activity_edit_pass;
	}
	
	@Override
	protected void initViews() {
		
		tv_header = ViewFindUtils.find(this, R.id.tv_header);
		et_u_pass_old = ViewFindUtils.find(this,R.id.et_u_pass_old);
		et_u_pass_new = ViewFindUtils.find(this,R.id.et_u_pass_new);
		et_u_pass_confirm = ViewFindUtils.find(this, R.id.et_u_pass_confirm);
		cb_show_password = ViewFindUtils.find(this,R.id.cb_show_password);
	}

	@Override
	protected void bindData() {
		
		Intent intent = getIntent();
		if(intent.hasExtra(Constants.KEY_EX_UPDATE_PASS_FLAG)){
			flag = intent.getStringExtra(Constants.KEY_EX_UPDATE_PASS_FLAG);
		}
		if("1".equals(flag)){
			tv_header.setText("修改登录密码");
			et_u_pass_new.setHint("6-20个字符，英文和数字组成");
			et_u_pass_confirm.setHint("6-20个字符，英文和数字组成");
		}else{
			tv_header.setText("修改提现密码");
			et_u_pass_new.setHint("请输入6位提现密码");
			et_u_pass_confirm.setHint("请输入6位提现密码");
		}
	}

	@Override
	protected void addListeners() {
		
		findViewById(R.id.iv_back).setOnClickListener(new DefaultOnClickListener() {
			
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		
		cb_show_password.setOnClickListener(new DefaultOnClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// Only the new and confirm fields are toggled; the old-password field keeps the
				// input type set in the layout.
				if (cb_show_password.isChecked()) {
			       //选择，则将密码明文显示
					et_u_pass_new.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					et_u_pass_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

			    } else {
			       //反选则密码为暗文显示
			    	et_u_pass_new.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			    	et_u_pass_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			    }
			    //移动到文字后面
			    et_u_pass_new.setSelection(et_u_pass_new.getText().toString().length());
			    et_u_pass_confirm.setSelection(et_u_pass_confirm.getText().toString().length());
			}
		});
		
		findViewById(R.id.btn_submit).setOnClickListener(new DefaultOnClickListener() {
			
			@Override
			public void doOnClick(View v) {
				final String oldPswd = et_u_pass_old.getText().toString();
				final String newPswd = et_u_pass_new.getText().toString();
				String confirmPswd = et_u_pass_confirm.getText().toString();
				// Checks stop at the first failure in this order: old empty, new empty, then new
				// differs from confirm; an empty confirm with a non-empty new password fails the
				// last check.
				if(TextUtils.isEmpty(oldPswd)){
					toast("请先输入原密码");
				}else if(TextUtils.isEmpty(newPswd)){
					toast("请先输入新密码");
				}else if(!newPswd.equals(confirmPswd)){
					toast("两次密码不一致");
				}else{
					// The same flag chosen in bindData is sent along with both passwords.
					AsyncHelper.updatePassword(getTAG(), flag,oldPswd, newPswd, new CommAsyncUICallback<StringEntity>(v) {
						@Override
						public void onExcuteSuccess(StringEntity result) {
							super.onExcuteSuccess(result);
							toast(result.getMessage());
							finish();
						}
					});
					
				}
				
			}
		});
	}
	
}
