/*
 * Shows the result of a scanned code. It reads the scanned string from the launching Intent, asks
 * the server to open the box through AsyncHelper.openBox, and then switches the status icon,
 * status text, tips and call-us rows to match. An absent or empty scan and a network failure share
 * one layout that offers a rescan. Any other failure shows the server's message with no rescan
 * button, and success shows the ok icon with the call-us row. initViews must run before bindData,
 * because both openBox callbacks write to the view fields it fills.
 */
package com.ellenor.recoverybox.activity.scan;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotro.util.CallPhoneUtil;
import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.util.async.BaseAsyncHelper;
import com.cyrotro.util.async.entity.BaseEntity;
import com.cyrotro.util.async.entity.StringEntity;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.Constants;
import com.ellenor.recoverybox.util.async.AsyncHelper;

public class ScanResultActivity extends BaseActivity {

	private ImageView iv_scan_status;
	private TextView tv_scan_status;
	private TextView tv_scan_tips;
	private TextView tv_call_us;

	/**
	 * Null until bindData copies the extra, and it stays null when the Intent lacks the key;
	 * TextUtils.isEmpty treats that the same as an empty string.
	 */
	private String scanResult;

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_scan_result;
	}

	@Override
	protected void initViews() {
		tv_scan_status = ViewFindUtils.find(this, R.id.tv_scan_status);
		tv_scan_tips = ViewFindUtils.find(this, R.id.tv_scan_tips);
		tv_call_us = ViewFindUtils.find(this, R.id.tv_call_us);
		// Html.fromHtml turns the font tags into colored spans, so the highlighted part of each
		// instruction is drawn in a different color from the rest.
		tv_scan_tips.setText(Html
				.fromHtml("投递结束后，请按<font color='#abcd05'>设备的红色结算键.</font>"));
		tv_call_us
				.setText(Html
						.fromHtml("结算结果如在<font color='#abcd05'>60秒</font>内，手机未收到消息，请拨打客服电话"));
		iv_scan_status = ViewFindUtils.find(this, R.id.iv_scan_status);
	}

	@Override
	protected void bindData() {
		Intent intent = getIntent();
		if (intent.hasExtra(Constants.KEY_EX_SCAN_RESULT)) {
			scanResult = intent.getStringExtra(Constants.KEY_EX_SCAN_RESULT);
		}
		// A missing extra and an empty extra both take the failure path, so openBox is only ever
		// called with a non-empty scan string.
		if (TextUtils.isEmpty(scanResult)) {
			doScanOrNetFailed();
		}else{
			AsyncHelper.openBox(getTAG(), scanResult,
					new CommAsyncUICallback<StringEntity>(null) {
						@Override
						public void onExcuteFail(BaseEntity entity) {
							super.onExcuteFail(entity);
							// Only a network failure offers a rescan. A server-side refusal hides
							// the rescan button, both contact rows and the tips, and shows the
							// server's own message as the status text.
							if (BaseAsyncHelper.CODE_NET_FAIL == entity.getCode()) {
								doScanOrNetFailed();
							} else {
								findViewById(R.id.btn_scan).setVisibility(View.GONE);
								findViewById(R.id.rll_call_us).setVisibility(View.GONE);
								findViewById(R.id.ll_call_us).setVisibility(View.GONE);
								tv_scan_tips.setVisibility(View.GONE);
								iv_scan_status.setImageResource(R.drawable.icon_fail);
								tv_scan_status.setText(entity.getMessage());
							}
						}

						@Override
						public void onExcuteSuccess(StringEntity entity) {
							super.onExcuteSuccess(entity);
							iv_scan_status.setImageResource(R.drawable.icon_ok);
							findViewById(R.id.btn_scan).setVisibility(View.GONE);
							findViewById(R.id.ll_call_us).setVisibility(View.VISIBLE);
							tv_scan_tips.setVisibility(View.VISIBLE);
						}
					});
		}
	}

	/**
	 * Shared by the no-scan case and the network-failure case. It shows the rescan button, hides
	 * both contact rows and the tips, and sets a fixed network-error message with the fail icon.
	 */
	private void doScanOrNetFailed() {
		findViewById(R.id.btn_scan).setVisibility(View.VISIBLE);
		findViewById(R.id.rll_call_us).setVisibility(View.GONE);
		findViewById(R.id.ll_call_us).setVisibility(View.GONE);
		tv_scan_tips.setVisibility(View.GONE);
		tv_scan_status.setText("网络异常，请重新扫一扫");
		iv_scan_status.setImageResource(R.drawable.icon_fail);
	}

	@Override
	protected void addListeners() {
		findViewById(R.id.btn_back).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		// Opens ScanActivity for a new scan; doScanOrNetFailed is the only shown method that makes
		// this button visible.
		findViewById(R.id.btn_scan).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						startActivity(ScanActivity.class, true);
					}
				});
		findViewById(R.id.btn_call_us).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						// Dials the fixed service number through CallPhoneUtil; SettingActivity
						// dials the same number.
						CallPhoneUtil.callPhone(ScanResultActivity.this, "02100000000");
					}
				});
	}

}
