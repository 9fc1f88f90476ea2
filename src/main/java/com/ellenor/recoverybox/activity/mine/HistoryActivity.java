/*
 * Acts as a menu whose three rows open the exchange, order and cash history pages; it loads no
 * data of its own.
 */
package com.ellenor.recoverybox.activity.mine;

import android.view.View;

import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;

/**
 * 环保历史页面
 */
public class HistoryActivity extends BaseActivity {

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_history;
	}

	/**
	 * No views need lookups here; all behavior is the back button and the three row clicks wired
	 * in addListeners.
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

		findViewById(R.id.ll_exchange_reocrd).setOnClickListener(new DefaultOnClickListener() {

					@Override
					public void doOnClick(View v) {
						startActivity(HistoryExchangeActivity.class, false);
					}
				});
		findViewById(R.id.ll_env_reocrd).setOnClickListener(new DefaultOnClickListener() {
			
			@Override
			public void doOnClick(View v) {
				startActivity(HistoryOrderActivity.class, false);
			}
		});
		findViewById(R.id.ll_cash_reocrd).setOnClickListener(new DefaultOnClickListener() {
			
			@Override
			public void doOnClick(View v) {
				startActivity(HistoryCashActivity.class, false);
			}
		});
	}
}
