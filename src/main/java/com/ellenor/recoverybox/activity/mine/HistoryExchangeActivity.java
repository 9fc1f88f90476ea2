/*
 * Shows the user's points exchange history as a paged list with pull-down refresh and pull-up
 * loading, and shows one record's details in an overlay inside the same layout. bindData attaches
 * the adapter to dataList and fetches page 1. The refresh listeners move pageIndex and call
 * requestData, whose callback clears dataList on page 1 and appends each later page. Tapping a row
 * fetches that record's detail, fills the overlay's text views through bindView and makes the
 * cover visible; the close button and the back key hide it again. pageIndex and dataList are
 * shared between the listeners and the asynchronous callbacks.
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
import com.ellenor.recoverybox.adapter.ExchangeLogAdapter;
import com.ellenor.recoverybox.entity.ExchangeLogData;
import com.ellenor.recoverybox.entity.ExchangeLogDetail;
import com.ellenor.recoverybox.entity.ExchangeLogDetailEntity;
import com.ellenor.recoverybox.entity.ExchangeLogListEntity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.CommUtils;
import com.ellenor.recoverybox.util.async.AsyncHelper;

import java.util.ArrayList;

//兑换历史列表界面（点击列表中的某条兑换历史，显示详细信息浮层）
public class HistoryExchangeActivity extends BaseActivity {
    private PullToRefreshListView ptf_lv_exchange;
    private ListView lv_exchange;
    private ExchangeLogAdapter exchangeLogAdapter;
    /**
     * One list instance is shared with the adapter and built up page by page; only the arrival of
     * page 1 clears it.
     */
    private ArrayList<ExchangeLogData> dataList = new ArrayList<ExchangeLogData>();


    /**
     * These text views belong to the detail overlay, which sits in the activity layout, so they
     * are found at startup even while the overlay is hidden.
     */
    private TextView tv_id, tv_time, tv_product, tv_jifen, tv_number, tv_jifen_cost, tv_address, tv_detail_address,
            tv_person, tv_phone, tv_status;

    /**
     * 1-based page number sent to the server. Pull-down sets it to 1, pull-up increments it, and
     * some failures step it back.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per request; it is sent as a string together with pageIndex.
     */
    private int pageSize = 20;

    @Override
    protected int getViewResourceId() {
        return R.layout.activity_history_exchange;
    }

    @Override
    protected void initViews() {
        ptf_lv_exchange = ViewFindUtils.find(this, R.id.ptf_lv_exchange);
        // The inner ListView holds the adapter and supplies the header count used to map tapped
        // positions.
        lv_exchange = ptf_lv_exchange.getRefreshableView();

        // BOTH enables pulling down, which refreshes from page 1, and pulling up, which loads the
        // next page.
        ptf_lv_exchange.setMode(PullToRefreshBase.Mode.BOTH);
        ptf_lv_exchange.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
        // The (false, true) proxy changes only the bottom, pull-up layout; the no-argument proxy
        // calls set labels on both ends.
        ptf_lv_exchange.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        ptf_lv_exchange.getLoadingLayoutProxy().setReleaseLabel("加载中...");
        ptf_lv_exchange.setPullToRefreshOverScrollEnabled(false);

        tv_id = ViewFindUtils.find(this, R.id.tv_id);
        tv_time = ViewFindUtils.find(this, R.id.tv_time);
        tv_product = ViewFindUtils.find(this, R.id.tv_product);
        tv_jifen = ViewFindUtils.find(this, R.id.tv_jifen);
        tv_number = ViewFindUtils.find(this, R.id.tv_number);
        tv_jifen_cost = ViewFindUtils.find(this, R.id.tv_jifen_cost);
        tv_address = ViewFindUtils.find(this, R.id.tv_address);
        tv_detail_address = ViewFindUtils.find(this, R.id.tv_detail_address);
        tv_person = ViewFindUtils.find(this, R.id.tv_person);
        tv_phone = ViewFindUtils.find(this, R.id.tv_phone);
        tv_status = ViewFindUtils.find(this, R.id.tv_status);
    }

    @Override
    protected void bindData() {
        exchangeLogAdapter = new ExchangeLogAdapter(this, dataList);
        lv_exchange.setAdapter(exchangeLogAdapter);
        requestData();
    }

    private void requestData() {
        AsyncHelper.getExchangeOrderList(getTAG(), pageIndex + "", pageSize + "",
                new CommAsyncUICallback<ExchangeLogListEntity>(null) {
                    @Override
                    public void onPostExcute() {
                        super.onPostExcute();
                        // The pull indicator is ended in the post-execute hook rather than in the
                        // success or failure hooks.
                        ptf_lv_exchange.onRefreshComplete();
                    }

                    @Override
                    public void onExcuteFail(BaseEntity result) {
                        super.onExcuteFail(result);
                        // A failed page is asked for again by the next pull up; -2 re-sends this same page.
                        if (pageIndex > 1 && -2 != result.getCode()) {
                            // Example: a pull-up moves pageIndex from 2 to 3; if page 3 fails with
                            // any other code, pageIndex returns to 2, so the next pull-up asks for
                            // 3 again. Page 1 is never stepped back, so the index stays at 1 or
                            // above.
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onExcuteSuccess(ExchangeLogListEntity result) {
                        super.onExcuteSuccess(result);
                        // Page 1 means the first load or a pull-down, so old rows are dropped
                        // before the new ones are added; later pages only append.
                        if (pageIndex == 1) {
                            dataList.clear();
                        }
                        ArrayList<ExchangeLogData> data = result.getData().getExchangeList();
                        // An empty page marks the end of the data, so the bottom labels switch to
                        // "all loaded". pageIndex still points at the empty page, and another
                        // pull-up asks for the one after it.
                        if (data.isEmpty()) {
                            ptf_lv_exchange.getLoadingLayoutProxy(false, true).setReleaseLabel("数据已全部加载");
                            ptf_lv_exchange.getLoadingLayoutProxy(false, true).setRefreshingLabel("数据已全部加载");
                        } else {
                            // The normal loading labels come back here, for example when a
                            // pull-down brings data again after an end-of-data page.
                            ptf_lv_exchange.getLoadingLayoutProxy(false, true).setReleaseLabel("加载中...");
                            ptf_lv_exchange.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
                        }
                        dataList.addAll(data);
                        // The adapter is handed the same dataList reference each time, after the
                        // new rows are appended.
                        exchangeLogAdapter.updateDataList(dataList);
                    }
                });
    }

    /**
     * 初始化控件的监听
     */
    @Override
    protected void addListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new DefaultOnClickListener() {
            @Override
            public void doOnClick(View v) {
                HistoryExchangeActivity.this.finish();
            }
        });
        ptf_lv_exchange.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard prevents a modulo by zero when no records have loaded.
                if (!dataList.isEmpty()) {
                    // Header rows come before the data rows, so they are subtracted. Example: with
                    // one header, tapping position 1 gives (1 - 1) % size = 0, the first record.
                    int i = (position - lv_exchange.getHeaderViewsCount()) % dataList.size();

                    showDetailDialog(dataList.get(i).getExchangeId());
                }
            }
        });
        ptf_lv_exchange.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the success callback clear the list, so the refreshed rows
                // replace the old ones instead of being added after them.
                pageIndex = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request; the failure callback may roll it back.
                pageIndex++;
                requestData();
            }
        });
        findViewById(R.id.iv_dialog_close).setOnClickListener(new DefaultOnClickListener() {
            @Override
            public void doOnClick(View v) {
                hideDetailDialog();
            }
        });
        // Returning true consumes every touch on the cover, so taps while the overlay is open do
        // not reach the list underneath.
        findViewById(R.id.rll_dialog_cover).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 查看积分兑换记录的详细信息（对话框展示）
     * 从“兑换历史”直接调接口中的“查看记录详情”
     */
    private void showDetailDialog(String exchangeId) {
        // An empty or null id sends no request and leaves the overlay as it is.
        if (!TextUtils.isEmpty(exchangeId)) {
            AsyncHelper.getExchangeOrderInfo(getTAG(), exchangeId,
                    new CommAsyncUICallback<ExchangeLogDetailEntity>(null) {
                        @Override
                        public void onExcuteSuccess(ExchangeLogDetailEntity result) {
                            super.onExcuteSuccess(result);
                            // The overlay is filled before it is shown. If the request fails, the
                            // overlay stays hidden.
                            bindView(result.getData());
                            findViewById(R.id.rll_dialog_cover).setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    /**
     * Copies the detail fields into the overlay; only the time is reformatted, through
     * CommUtils.formatDateStr, and the other values are shown as received.
     */
    private void bindView(ExchangeLogDetail data) {
        tv_id.setText(data.getExchangeId());
        tv_time.setText(CommUtils.formatDateStr(data.getCashTime()));
        tv_product.setText(data.getProductName());
        tv_jifen.setText(data.getJifen());
        tv_number.setText(data.getNumber());
        tv_jifen_cost.setText(data.getTotalJifen());
        tv_address.setText(data.getCity());
        tv_detail_address.setText(data.getAddress());
        tv_person.setText(data.getLinkman());
        tv_phone.setText(data.getPhone());
        tv_status.setText(data.getStatusTips());
        // Status "2" is shown in orange and any other value in red; a null status also gets red,
        // because "2".equals(null) is false.
        if ("2".equals(data.getStatus())) {
            tv_status.setTextColor(getResources().getColor(R.color.text_color_orange));
        } else {
            tv_status.setTextColor(getResources().getColor(R.color.text_color_red));
        }
    }

    /**
     * 关闭积分兑换记录详细信息的浮层
     *
     */
    private void hideDetailDialog() {
        findViewById(R.id.rll_dialog_cover).setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the overlay is visible, the back key only closes it and returns true without
        // leaving the screen; every other case goes to the default handling.
        boolean isOk = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View dialog = findViewById(R.id.rll_dialog_cover);
            if (dialog.getVisibility() == View.VISIBLE) {
                hideDetailDialog();
            } else {
                isOk = super.onKeyDown(keyCode, event);
            }
        } else {
            isOk = super.onKeyDown(keyCode, event);
        }
        return isOk;
    }
}
