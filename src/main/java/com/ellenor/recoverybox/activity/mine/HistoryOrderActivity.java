/*
 * Lists the user's drop-off orders page by page with pull-down refresh and pull-up loading, and
 * shows one order's details in an overlay inside the same layout. bindData attaches the adapter to
 * dataList and fetches page 1. When the launching intent carries an order id, it opens that
 * order's details right away, and a push flag from the intent changes where the back button goes.
 * The refresh listeners move pageIndex and call requestData, whose callback clears dataList on
 * page 1 and appends later pages. Tapping a row, or arriving with an order id, fetches the detail,
 * fills the text views in bindView and shows the cover; the close button and the back key hide it.
 */
package com.ellenor.recoverybox.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotro.util.CallPhoneUtil;
import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.util.async.entity.BaseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.MainActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.adapter.OrderLogAdapter;
import com.ellenor.recoverybox.entity.OrderLogData;
import com.ellenor.recoverybox.entity.OrderLogDetail;
import com.ellenor.recoverybox.entity.OrderLogDetailEntity;
import com.ellenor.recoverybox.entity.OrderLogListEntity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.CommUtils;
import com.ellenor.recoverybox.util.Constants;
import com.ellenor.recoverybox.util.async.AsyncHelper;

import java.util.ArrayList;

//投递订单历史列表界面
public class HistoryOrderActivity extends BaseActivity {
    private PullToRefreshListView ptf_lv_exchange;
    private ListView lv_exchange;
    private OrderLogAdapter orderLogAdapter;
    /**
     * Shared with the adapter and built up page by page; only the arrival of page 1 clears it.
     */
    private ArrayList<OrderLogData> dataList = new ArrayList<OrderLogData>();
    /**
     * Set from the intent in bindData. Only the on-screen back button reads it; the hardware back
     * key in onKeyDown does not.
     */
    private boolean isFromPush = false;

    /**
     * Text views of the detail overlay, found at startup even though the overlay starts hidden.
     */
    private TextView tv_id, tv_time, tv_device, tv_device_add, tv_price, tv_sum_pay, tv_jifen, tv_item_cate, tv_number, tv_cash;

    /**
     * 1-based page number for requestData. Pull-down sets it to 1, pull-up increments it, and some
     * failures step it back.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @Override
    protected int getViewResourceId() {
        return R.layout.activity_history_order;
    }

    @Override
    protected void initViews() {
        ptf_lv_exchange = ViewFindUtils.find(this, R.id.ptf_lv_exchange);
        lv_exchange = ptf_lv_exchange.getRefreshableView();

        ptf_lv_exchange.setMode(PullToRefreshBase.Mode.BOTH);
        ptf_lv_exchange.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
        // The (false, true) proxy labels only the bottom, pull-up layout; the no-argument proxy
        // calls apply to both ends.
        ptf_lv_exchange.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        ptf_lv_exchange.getLoadingLayoutProxy().setReleaseLabel("加载中...");
        ptf_lv_exchange.setPullToRefreshOverScrollEnabled(false);

        tv_id = ViewFindUtils.find(this, R.id.tv_id);
        tv_time = ViewFindUtils.find(this, R.id.tv_time);
        tv_device = ViewFindUtils.find(this, R.id.tv_device);
        tv_device_add = ViewFindUtils.find(this, R.id.tv_device_add);
        tv_price = ViewFindUtils.find(this, R.id.tv_price);
        tv_sum_pay = ViewFindUtils.find(this, R.id.tv_sum_pay);
        tv_jifen = ViewFindUtils.find(this, R.id.tv_jifen);
        tv_item_cate = ViewFindUtils.find(this, R.id.tv_item_cate);
        tv_number = ViewFindUtils.find(this, R.id.tv_number);
        tv_cash = ViewFindUtils.find(this, R.id.tv_cash);
    }

    @Override
    protected void bindData() {
        orderLogAdapter = new OrderLogAdapter(this, dataList);
        lv_exchange.setAdapter(orderLogAdapter);
        // The page-1 list request and any detail request below are sent one after the other
        // without waiting, so their replies can arrive in either order.
        requestData();

        Intent intent = getIntent();
        // An order id passed in the intent, for example from a push, opens that order's overlay
        // over the list as soon as its detail loads.
        if (intent.hasExtra(Constants.KEY_EX_ORDER_ID)) {
            String orderId = intent.getStringExtra(Constants.KEY_EX_ORDER_ID);
            if (!TextUtils.isEmpty(orderId)) {
                showDetailDialog(orderId);
            }
        }
        if (intent.hasExtra(Constants.KEY_EX_IS_FROM_PUSH)) {
            // The default is false, so a missing or unreadable extra keeps the normal back
            // behaviour.
            isFromPush = intent.getBooleanExtra(Constants.KEY_EX_IS_FROM_PUSH, false);
        }
    }

    private void requestData() {
        AsyncHelper.getOrderList(getTAG(), pageIndex + "", pageSize + "",
                new CommAsyncUICallback<OrderLogListEntity>(null) {
                    @Override
                    public void onPostExcute() {
                        super.onPostExcute();
                        // The pull indicator is ended in the post-execute hook rather than in the
                        // success or failure branches.
                        ptf_lv_exchange.onRefreshComplete();
                    }

                    @Override
                    public void onExcuteFail(BaseEntity result) {
                        super.onExcuteFail(result);
                        // A failed page is asked for again by the next pull up; -2 re-sends this same page.
                        if (pageIndex > 1 && -2 != result.getCode()) {
                            // Example: a pull-up moves pageIndex from 4 to 5; if page 5 fails with
                            // any other code, pageIndex goes back to 4, and the next pull-up
                            // retries 5. Page 1 is never decremented.
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onExcuteSuccess(OrderLogListEntity result) {
                        super.onExcuteSuccess(result);
                        // Page 1 comes from the first load or a pull-down, so the earlier rows are
                        // cleared before this page is added.
                        if (pageIndex == 1) {
                            dataList.clear();
                        }
                        ArrayList<OrderLogData> data = result.getData().getOrderList();
                        // An empty page means no further orders. The bottom labels say everything
                        // is loaded, and pageIndex stays on that page, so the next pull-up asks
                        // for the one after it.
                        if (data.isEmpty()) {
                            ptf_lv_exchange.getLoadingLayoutProxy(false, true).setReleaseLabel("数据已全部加载");
                            ptf_lv_exchange.getLoadingLayoutProxy(false, true).setRefreshingLabel("数据已全部加载");
                        } else {
                            // The normal loading labels are restored once a page has rows again,
                            // for example after a pull-down that follows an end-of-data page.
                            ptf_lv_exchange.getLoadingLayoutProxy(false, true).setReleaseLabel("加载中...");
                            ptf_lv_exchange.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
                        }

                        dataList.addAll(data);
                        // The adapter is given the same dataList reference after each append.
                        orderLogAdapter.updateDataList(dataList);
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
                if (isFromPush) {
                    // When opened from a push, the back button goes to MainActivity through
                    // BaseActivity's startActivity instead of only finishing this screen.
                    startActivity(MainActivity.class, true);
                } else {
                    HistoryOrderActivity.this.finish();
                }
            }
        });
        findViewById(R.id.iv_phone_call).setOnClickListener(new DefaultOnClickListener() {
            @Override
            public void doOnClick(View v) {
                // Dials the fixed support number Constants.V_PHONE_NUMBER through CallPhoneUtil.
                CallPhoneUtil.callPhone(HistoryOrderActivity.this, Constants.V_PHONE_NUMBER);
            }
        });
        ptf_lv_exchange.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard prevents a modulo by zero when no orders have loaded.
                if (!dataList.isEmpty()) {
                    // Header rows are subtracted so the first data row maps to index 0. Example:
                    // with one header, position 3 gives (3 - 1) % size = 2, the third order when
                    // at least three are loaded.
                    int i = (position - lv_exchange.getHeaderViewsCount()) % dataList.size();
                    showDetailDialog(dataList.get(i).getOrderId());
                }
            }
        });
        ptf_lv_exchange.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 1 makes the success callback replace the list instead of
                // appending to it.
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
        findViewById(R.id.rll_dialog_cover).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes all touches on the cover, so the list underneath does
                // not react while the overlay is open.
                return true;
            }
        });
    }

    /**
     * 查看订单记录的详细信息（对话框展示）
     *
     */
    private void showDetailDialog(String orderId) {
        // Both callers can pass an empty id: a list row may have none, and the intent may carry an
        // empty extra. In that case no request is sent.
        if (!TextUtils.isEmpty(orderId)) {
            AsyncHelper.getOrderInfo(getTAG(), orderId, new CommAsyncUICallback<OrderLogDetailEntity>(null) {
                        @Override
                        public void onExcuteSuccess(OrderLogDetailEntity result) {
                            super.onExcuteSuccess(result);
                            // The fields are filled before the cover becomes visible; on failure
                            // the overlay stays hidden.
                            bindView(result.getData());
                            findViewById(R.id.rll_dialog_cover).setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    private void bindView(OrderLogDetail data) {
        tv_id.setText(data.getOrderNo());
        tv_time.setText(CommUtils.formatDateStr(data.getOrderTime()));
        tv_device.setText(data.getAssetId());
        tv_device_add.setText(data.getSiteName());
        tv_price.setText(data.getPrice());
        // Total paid always shows fixed placeholder text; no server value is used for it.
        tv_sum_pay.setText("暂未提供");
        // Points get a "分" suffix and cash a "元" suffix, appended by plain string concatenation.
        tv_jifen.setText(data.getJifen() + "分");
        tv_item_cate.setText(data.getItemName());
        // Quantity and unit are joined with no separator; for example, number "3" and unit "X"
        // display as "3X".
        tv_number.setText(data.getNumber() + data.getUnit());
        tv_cash.setText(data.getCash() + "元");
    }

    /**
     * 关闭订单记录详细信息的浮层
     *
     */
    private void hideDetailDialog() {
        findViewById(R.id.rll_dialog_cover).setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the overlay is visible, back only closes it and reports the key as handled.
        // Otherwise the key goes to the default handling, which does not check isFromPush.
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
