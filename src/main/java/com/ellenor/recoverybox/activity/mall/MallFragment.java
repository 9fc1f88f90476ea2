/*
 * Lists mall products by type, with paging and pull-to-refresh at both ends. bindData makes one
 * untyped list request whose reply shows the user's points, writes them back to the stored login
 * info, builds the type tab menu, selects the first type and fills the first page. After that, tab
 * changes, pull-down and pull-up all go through requestData, which asks for typeId at pageIndex;
 * page 1 replaces dataList and later pages append to it. dataList is the list the adapter shows,
 * so each change is followed by notifyDataSetChanged. Tapping a row opens GoodsActivity with that
 * product's id.
 */
package com.ellenor.recoverybox.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.util.async.entity.BaseEntity;
import com.cyrotro.view.HorizontalScrollMenuView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.BaseFragment;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.adapter.ProductAdapter;
import com.ellenor.recoverybox.entity.LoginDataEntity;
import com.ellenor.recoverybox.entity.ProductData;
import com.ellenor.recoverybox.entity.ProductListDataEntity;
import com.ellenor.recoverybox.entity.ProductListEntity;
import com.ellenor.recoverybox.entity.ProductTypeData;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.Constants;
import com.ellenor.recoverybox.util.LocalDataBox;
import com.ellenor.recoverybox.util.PopWindowUtils;
import com.ellenor.recoverybox.util.async.AsyncHelper;

import java.util.ArrayList;
import java.util.Objects;

public class MallFragment extends BaseFragment {

    private PullToRefreshListView ptf_lv_product;

    private HorizontalScrollMenuView hsv_tab_menu;

    private ListView lv_product;

    /**
     * Type whose products requestData loads; it stays null until the first load returns at least
     * one type.
     */
    private String typeId;

    private TextView tv_u_jifen;

    /**
     * Same list instance the adapter was built with; it is cleared and refilled in place and never
     * replaced.
     */
    private ArrayList<ProductData> dataList = new ArrayList<>();
    private ProductAdapter productAdapter;


    /**
     * 1-based page number sent as a string; reset to 1 on pull-down and on a tab change, raised on
     * pull-up.
     */
    private int pageIndex = 1;
    private int pageSize = 20;


    @Override
    protected int getViewResourceId() {
        return R.layout.fragment_mall;
    }

    @Override
    protected void initViews(View contentView) {
        tv_u_jifen = ViewFindUtils.find(contentView, R.id.tv_u_jifen);
        hsv_tab_menu = ViewFindUtils.find(contentView, R.id.hsv_tab_menu);
        ptf_lv_product = ViewFindUtils.find(contentView, R.id.ptf_lv_product);

        // Mode.BOTH turns on pull-down for refresh and pull-up for the next page; the pull-up
        // labels are then set through the end-only proxy.
        ptf_lv_product.setMode(PullToRefreshBase.Mode.BOTH);
        ptf_lv_product.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
        ptf_lv_product.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        ptf_lv_product.getLoadingLayoutProxy().setReleaseLabel("加载中...");
        ptf_lv_product.setPullToRefreshOverScrollEnabled(false);
        lv_product = ptf_lv_product.getRefreshableView();
    }

    @Override
    protected void bindData() {
        productAdapter = new ProductAdapter(getBaseActivity(), dataList);
        lv_product.setAdapter(productAdapter);

        // The first load uses the untyped list call. Its response supplies the points, the type
        // menu and the first page.
        AsyncHelper.getProductList(getBaseActivity().getTAG(), pageIndex + "", pageSize + "", Objects.requireNonNull(getBaseActivity()).new CommAsyncUICallback<ProductListDataEntity>(null) {
            @Override
            public void onExcuteSuccess(final ProductListDataEntity result) {
                super.onExcuteSuccess(result);
                tv_u_jifen.setText("你目前绿色环保积分：" + result.getData().getJifeng() + "分");

                // 同步以后再次获取到最新的值
                LoginDataEntity loginData = LocalDataBox.getUserLoginInfo(getBaseActivity());
                // Only the points field of the stored login info changes; GoodsActivity reads the
                // balance from there.
                loginData.getData().setJifeng(result.getData().getJifeng());
                LocalDataBox.setUserLoginInfo(getBaseActivity(), loginData);

                final ArrayList<ProductTypeData> typeList = result.getData().getTypeList();
                if (typeList != null && !typeList.isEmpty()) {
                    // The first type becomes current before any tab is checked, so a later pull
                    // loads that type.
                    typeId = typeList.get(0).getTypeId();
                }

                ArrayList<String> menus = new ArrayList<>();
                if (typeList != null) {
                    for (ProductTypeData productTypeData : typeList) {
                        menus.add(productTypeData.getTypeName());
                    }
                }

                hsv_tab_menu.initMenu(menus, 0, new HorizontalScrollMenuView.ScrollMenuListener() {
                    @Override
                    public void onItemChecked(int index) {
                        if (typeList != null && !typeList.isEmpty()) {
                            // The modulo keeps the index inside the type list, e.g. index 4 with 3
                            // types picks type 1; a new type restarts at page 1.
                            int idx = (index % typeList.size());
                            ProductTypeData productTypeData = typeList.get(idx);
                            typeId = productTypeData.getTypeId();
                            pageIndex = 1;
                            requestData();
                        }
                    }
                });

                // This first page replaces whatever the list held; pageIndex stays 1, so the next
                // pull-up asks for page 2.
                dataList.clear();
                dataList.addAll(result.getData().getProductList());

                productAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void addListeners(View contentView) {
        contentView.findViewById(R.id.iv_more).setOnClickListener(new DefaultOnClickListener() {
            @Override
            public void doOnClick(View v) {
                PopWindowUtils.showTopMenu(getBaseActivity(), v);
            }
        });

        ptf_lv_product.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1 of the current type, which makes onExcuteSuccess clear
                // the list first.
                pageIndex = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The page number advances before the request, and it keeps advancing even after
                // an empty page; a failed request takes it back.
                pageIndex++;
                requestData();
            }

        });


        ptf_lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the modulo below against division by zero on an empty list.
                if (!dataList.isEmpty()) {
                    view.setEnabled(false);
                    // Row positions include header views, so those are subtracted; e.g. position 3
                    // with one header gives item 2. The modulo keeps the result inside the list.
                    int idx = (position - lv_product.getHeaderViewsCount()) % dataList.size();
                    ProductData productData = dataList.get(idx);
                    Bundle params = new Bundle();
                    params.putString(Constants.KEY_EX_PRODUCT_ID, productData.getProductId());
                    view.setEnabled(true);
                    getBaseActivity().startActivity(GoodsActivity.class, params, false);
                }
            }
        });


    }


    protected void requestData() {
        // typeId is sent as it stands, so a refresh before the first load has found a type asks
        // with null.
        AsyncHelper.getProductListByType(getBaseActivity().getTAG(), typeId, pageIndex + "", pageSize + "", Objects.requireNonNull(getBaseActivity()).new CommAsyncUICallback<ProductListEntity>(null) {


            @Override
            public void onPostExcute() {
                super.onPostExcute();
                // Ends the list's refreshing state for this request.
                ptf_lv_product.onRefreshComplete();
            }

            @Override
            public void onExcuteFail(BaseEntity result) {
                super.onExcuteFail(result);
                // A failed page is asked for again by the next pull up; -2 re-sends this same page.
                if (pageIndex > 1 && -2 != result.getCode()) {
                    pageIndex--;
                }
            }

            @Override
            public void onExcuteSuccess(ProductListEntity result) {
                super.onExcuteSuccess(result);

                // Page 1 means a refresh or a tab change, so the old rows are dropped before
                // adding.
                if (pageIndex == 1) {
                    dataList.clear();
                }

                ArrayList<ProductData> data = result.getData().getProductList();
                // An empty page switches the pull-up labels to the all-loaded text and a non-empty
                // page restores the loading text. Only the end proxy changes, so the pull-down
                // labels stay as initViews set them.
                if (data.isEmpty()) {
                    ptf_lv_product.getLoadingLayoutProxy(false, true).setReleaseLabel("数据已全部加载");
                    ptf_lv_product.getLoadingLayoutProxy(false, true).setRefreshingLabel("数据已全部加载");
                } else {
                    ptf_lv_product.getLoadingLayoutProxy(false, true).setReleaseLabel("加载中...");
                    ptf_lv_product.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
                }

                dataList.addAll(data);


                productAdapter.notifyDataSetChanged();

            }
        });
    }

}
