/*
 * Shows the password management menu: its two rows open EditPassActivity with an extra saying
 * which password to edit, and its back button closes the screen.
 */
package com.ellenor.recoverybox.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.Constants;

public class PassManActivity extends BaseActivity {

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_pass_man;
	}

	/**
	 * The layout needs no view lookups or data; its rows are wired only in addListeners.
	 */
	@Override
	protected void initViews() {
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
		findViewById(R.id.ll_login_pass).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				Bundle data = new Bundle();
				// The KEY_EX_UPDATE_PASS_FLAG extra tells EditPassActivity which password this is:
				// "1" from the login-password row, "2" from the cash-password row.
				data.putString(Constants.KEY_EX_UPDATE_PASS_FLAG, "1");
				startActivity(EditPassActivity.class, data, false);
			}
		});
		// This uses the same bundle key as the login row with the other value, so both rows share
		// one edit screen.
		findViewById(R.id.ll_cash_pass).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				Bundle data = new Bundle();
				data.putString(Constants.KEY_EX_UPDATE_PASS_FLAG, "2");
				startActivity(EditPassActivity.class, data, false);
			}
		});
	}

}
