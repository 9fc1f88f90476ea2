/*
 * Collects a new bank card's bank name, branch name, account number and account holder, and checks
 * that none is empty before sending them with AsyncHelper.addBankCard. On success it shows the
 * message returned in the result and closes the screen.
 */
package com.ellenor.recoverybox.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.util.async.entity.StringEntity;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.async.AsyncHelper;

public class AddBankCardActivity extends BaseActivity {
	private Button btn_save;
	private EditText et_bank_name,et_bank_num,et_bank_account,et_sub_bank_name;
	@Override
	protected int getViewResourceId() {
		return R.layout.activity_add_bank_card;
	}
	
	@Override
	protected void initViews() {
		et_bank_name=ViewFindUtils.find(this, R.id.et_bank_name);
		et_bank_num=ViewFindUtils.find(this, R.id.et_bank_num);
		et_bank_account=ViewFindUtils.find(this, R.id.et_bank_account);
		et_sub_bank_name=ViewFindUtils.find(this, R.id.et_sub_bank_name);
		btn_save=ViewFindUtils.find(this, R.id.btn_save);
	}

	@Override
	protected void bindData() {
	}

	@Override
	protected void addListeners() {
		findViewById(R.id.iv_back).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				AddBankCardActivity.this.finish();
			}
		});
		
		btn_save.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				String bank_name=et_bank_name.getText().toString();
				String bank_num=et_bank_num.getText().toString();
				String bank_account=et_bank_account.getText().toString();
				String bank_sub_name=et_sub_bank_name.getText().toString();
				// The checks run in a fixed order: bank name, branch name, account number, then
				// holder. Only the first empty field raises a toast, and nothing is sent.
				// TextUtils.isEmpty tests length only, so text made only of spaces passes.
				if(TextUtils.isEmpty(bank_name)){
					toast("开户行不能为空");
				}else if(TextUtils.isEmpty(bank_sub_name)){
					toast("支行名称不能为空");
				}else if(TextUtils.isEmpty(bank_num)){
					toast("账号不能为空");
				}else if(TextUtils.isEmpty(bank_account)){
					toast("开户人不能为空");
				}else{
					// The arguments go in the order name, branch, number, holder, which is not the
					// order the fields were read above. Keep this order if the signature is
					// touched.
					AsyncHelper.addBankCard(getTAG(), bank_name, bank_sub_name, bank_num, bank_account, new CommAsyncUICallback<StringEntity>(v) {
						@Override
						public void onExcuteSuccess(StringEntity result) {
							super.onExcuteSuccess(result);
							toast(result.getMessage());
							AddBankCardActivity.this.finish();
						}
					});
				}
			}
		});
	}
	
}
