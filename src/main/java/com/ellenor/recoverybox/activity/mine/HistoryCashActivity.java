/*
 * Shows the user's cash withdrawal records in a pull-to-refresh list loaded in pages of 20, and a
 * detail overlay for a tapped record. Pull down resets pageIndex to 1 and pull up advances it;
 * requestData then fetches that page, replacing the list on page 1 and appending otherwise, and on
 * failure steps pageIndex back. Tapping a row fetches that record's detail, fills the overlay's
 * text views and makes the overlay visible; the close icon and the back key hide it again.
 */
package com.ellenor.recoverybox.activity.mine;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.util.async.entity.BaseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.adapter.CashLogAdapter;
import com.ellenor.recoverybox.entity.CashLogData;
import com.ellenor.recoverybox.entity.CashLogDetail;
import com.ellenor.recoverybox.entity.CashLogDetailEntity;
import com.ellenor.recoverybox.entity.CashLogListEntity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.CommUtils;
import com.ellenor.recoverybox.util.async.AsyncHelper;

import java.util.ArrayList;

/**
 * 现金历史页面
 */
public class HistoryCashActivity extends BaseActivity {

	private PullToRefreshListView ptf_lv_exchange;
	private ListView lv_exchange;
	private CashLogAdapter cashLogAdapter;

	// 弹框部分元素
	private TextView tv_id;
	private TextView tv_time;
	private TextView tv_bank;
	private TextView tv_card;
	private TextView tv_note;
	private TextView tv_pay_time;
	private TextView tv_pay_note;
	private TextView tv_person;
	private TextView tv_status;
	
	/**
	 * Holds every row loaded so far across pages; the adapter is handed this same list after each
	 * change.
	 */
	private ArrayList<CashLogData> dataList = new ArrayList<CashLogData>();
	/**
	 * Page number of the latest request, starting at 1; the pull listeners change it before
	 * calling requestData and onExcuteFail may wind it back.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_history_cash;
	}

	@Override
	protected void initViews() {

		ptf_lv_exchange = ViewFindUtils.find(this, R.id.ptf_lv_exchange);
		lv_exchange = ptf_lv_exchange.getRefreshableView();
		// BOTH enables pull down to reload and pull up to load the next page; the (false, true)
		// proxy calls change only the footer labels.
		ptf_lv_exchange.setMode(PullToRefreshBase.Mode.BOTH);
		ptf_lv_exchange.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		ptf_lv_exchange.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		ptf_lv_exchange.getLoadingLayoutProxy().setReleaseLabel("加载中...");// 松开刷新
		ptf_lv_exchange.setPullToRefreshOverScrollEnabled(false);

		tv_id = ViewFindUtils.find(this, R.id.tv_id);
		tv_time = ViewFindUtils.find(this, R.id.tv_time);
		tv_bank = ViewFindUtils.find(this, R.id.tv_bank);
		tv_card = ViewFindUtils.find(this, R.id.tv_card);
		tv_note = ViewFindUtils.find(this, R.id.tv_note);
		tv_pay_time = ViewFindUtils.find(this, R.id.tv_pay_time);
		tv_pay_note = ViewFindUtils.find(this, R.id.tv_pay_note);
		tv_person = ViewFindUtils.find(this, R.id.tv_person);
		tv_status = ViewFindUtils.find(this, R.id.tv_status);
	}

	@Override
	protected void bindData() {
		cashLogAdapter = new CashLogAdapter(this, dataList);
		lv_exchange.setAdapter(cashLogAdapter);
		requestData();
	}

	private void requestData() {
		AsyncHelper.getCashList(getTAG(), String.valueOf(pageIndex), String.valueOf(pageSize),
				new CommAsyncUICallback<CashLogListEntity>(null) {
					@Override
					public void onPostExcute() {
						super.onPostExcute();
						// Stops the pull animation so the header or footer leaves its loading
						// state once the request is done.
						ptf_lv_exchange.onRefreshComplete();
					}

					@Override
					public void onExcuteFail(BaseEntity result) {
						super.onExcuteFail(result);
						// A failed page is asked for again by the next pull up; -2 re-sends this same page.
						if (pageIndex > 1 && -2 != result.getCode()) {
							// Example: pulling up from page 2 sets pageIndex to 3; a failure with
							// any other code sets it back to 2.
							pageIndex--;
						}
					}

					@Override
					public void onExcuteSuccess(CashLogListEntity result) {
						super.onExcuteSuccess(result);

						// Page 1 means a fresh load, so earlier rows are cleared before the new
						// page is added; later pages just append.
						if (pageIndex == 1) {
							dataList.clear();
						}

						ArrayList<CashLogData> data = result.getData().getCashList();
						// An empty page only changes the footer labels to say everything is
						// loaded; pageIndex keeps its advanced value, so the next pull up asks for
						// the page after it.
						if (data.isEmpty()) {
							ptf_lv_exchange.getLoadingLayoutProxy(false, true).setReleaseLabel("数据已全部加载");
							ptf_lv_exchange.getLoadingLayoutProxy(false, true).setRefreshingLabel("数据已全部加载");
						} else {
							ptf_lv_exchange.getLoadingLayoutProxy(false, true).setReleaseLabel("加载中...");// 松开刷新
							ptf_lv_exchange.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
						}
						dataList.addAll(data);
						cashLogAdapter.updateDataList(dataList);
					}
				});
	}

	@Override
	protected void addListeners() {

		findViewById(R.id.iv_back).setOnClickListener(new DefaultOnClickListener() {

			@Override
			public void doOnClick(View v) {
				finish();
			}
		});

		ptf_lv_exchange.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!dataList.isEmpty()) {
					// position counts the list's header views, so they are subtracted first, and
					// the empty check above avoids a modulo by zero. Example: with one header and
					// 20 rows, tapping position 1 gives count 0 and index 0.
					int count = position - lv_exchange.getHeaderViewsCount();
					int index = count % dataList.size();// 取余处理下拉头

					CashLogData data = dataList.get(index);
					String cashId = data.getCashId();
					showDetailDialog(cashId);
				}
			}
		});

		ptf_lv_exchange.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				requestData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex++;
				requestData();
			}

		});

		// ---- dialog ----
		findViewById(R.id.iv_dialog_close).setOnClickListener(new DefaultOnClickListener() {

			@Override
			public void doOnClick(View v) {
				hideDetailDialog();
			}
		});

		findViewById(R.id.rll_dialog_cover).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 用于拦截点击事件，不向下传递
				return true;
			}
		});
	}

	/**
	 * 显示详情弹框
	 * 
	 * @param cashId
	 */
	private void showDetailDialog(String cashId) {
		// An empty id sends no request; the overlay is shown only after the detail request
		// succeeds, so a failed request leaves it closed.
		if(!TextUtils.isEmpty(cashId)){
			AsyncHelper.getCashInfo(getTAG(), cashId, new CommAsyncUICallback<CashLogDetailEntity>(null) {
				@Override
				public void onExcuteSuccess(CashLogDetailEntity result) {
					super.onExcuteSuccess(result);
	
					CashLogDetail data = result.getData();
	
					bindView(data);
					findViewById(R.id.rll_dialog_cover).setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * 将请求数据显示绑定到弹框中
	 * 
	 * @param data
	 */
	private void bindView(CashLogDetail data) {
		tv_id.setText(data.getCashId());
		// Both times go through CommUtils.formatDateStr, and the card number is formatted the same
		// way as in the bank card list.
		tv_time.setText(CommUtils.formatDateStr(data.getCashTime()));
		tv_bank.setText(data.getBankName());
		tv_card.setText(CommUtils.getFormatCardNo(data.getBankNo()));
		tv_note.setText(data.getApplyMsg());
		tv_pay_time.setText(CommUtils.formatDateStr(data.getPayTime()));
		tv_pay_note.setText(data.getPayMsg());
		tv_person.setText(data.getAccount());
		tv_status.setText(data.getStatusTips());
		
		// Status codes are compared as strings: "2" is orange, "9" red, and any other value,
		// including null, uses the default colour.
		if("2".equals(data.getStatus())){//2-成功
			tv_status.setTextColor(getResources().getColor(R.color.text_color_orange));
		}else if("9".equals(data.getStatus())){//9-失败
			tv_status.setTextColor(getResources().getColor(R.color.text_color_red));
		}else{
			tv_status.setTextColor(getResources().getColor(R.color.default_text_color));
		}
	}

	private void hideDetailDialog() {
		findViewById(R.id.rll_dialog_cover).setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDispose = false;
		// While the overlay is visible the back key only closes it and the event is consumed;
		// otherwise the key goes to the superclass handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (findViewById(R.id.rll_dialog_cover).getVisibility() == View.VISIBLE) {
				hideDetailDialog();
				isDispose = true;
			}
		}
		return isDispose ? true : super.onKeyDown(keyCode, event);
	}
}
