/*
 * Checkout step for a mall exchange. bindData copies the product id, labelled name, quantity and
 * total cost from the string extras that GoodsActivity sends, then shows the name and the cost.
 * The user picks a delivery address in AddressManActivity, which is started for a result;
 * onActivityResult stores the returned address id and shows its details. Submitting needs that
 * address id and sends the product id, quantity and address id to the exchange request, then shows
 * the server message and closes on success. The total cost is only displayed and is not part of
 * that request.
 */
package com.ellenor.recoverybox.activity.mall;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.util.async.entity.StringEntity;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.activity.mine.AddressManActivity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.Constants;
import com.ellenor.recoverybox.util.async.AsyncHelper;

/**
 * 购物结算
 */
public class MallBalanceActivity extends BaseActivity {

    private String productId;

    private String productName;

    /**
     * Quantity kept as the decimal string received; it is passed to the exchange request
     * unchanged.
     */
    private String number;

    /**
     * Total points cost as computed by the previous screen; it is only shown here.
     */
    private String jiFenCost;

    /**
     * Set only by a successful address pick; submit is refused while it is null or empty.
     */
    private String addressId;

    private TextView tv_goods_info;

    private TextView tv_jifen_cost;

    private TextView tv_address;

    private TextView tv_address_city;

    private TextView tv_phone;

    private TextView tv_person;

    @Override
    protected int getViewResourceId() {
        return R.layout.activity_mall_balance;
    }

    protected void initViews() {
        tv_goods_info = ViewFindUtils.find(this, R.id.tv_goods_info);
        tv_jifen_cost = ViewFindUtils.find(this, R.id.tv_jifen_cost);
        tv_address = ViewFindUtils.find(this, R.id.tv_address);
        tv_address_city = ViewFindUtils.find(this, R.id.tv_address_city);
        tv_phone = ViewFindUtils.find(this, R.id.tv_phone);
        tv_person = ViewFindUtils.find(this, R.id.tv_person);
    }

    protected void bindData() {
        Intent intent = getIntent();
        // An absent extra leaves its field null; nothing here checks the values.
        if (intent.hasExtra(Constants.KEY_EX_PRODUCT_ID)) {
            productId = intent.getStringExtra(Constants.KEY_EX_PRODUCT_ID);
        }

        if (intent.hasExtra(Constants.KEY_EX_PRODUCT_NAME)) {
            productName = intent.getStringExtra(Constants.KEY_EX_PRODUCT_NAME);
        }

        if (intent.hasExtra(Constants.KEY_EX_PRODUCT_NUMBER)) {
            number = intent.getStringExtra(Constants.KEY_EX_PRODUCT_NUMBER);
        }

        if (intent.hasExtra(Constants.KEY_EX_PRODUCT_COST)) {
            jiFenCost = intent.getStringExtra(Constants.KEY_EX_PRODUCT_COST);
        }

        tv_goods_info.setText(productName);
        tv_jifen_cost.setText(jiFenCost);

    }

    protected void addListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new DefaultOnClickListener() {
            @Override
            public void doOnClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_select_address).setOnClickListener(new DefaultOnClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(MallBalanceActivity.this, AddressManActivity.class);
                // Sends the current address id to the picker, which is null before any pick has
                // returned.
                intent.putExtra(Constants.KEY_EX_ADDRESS_ID, addressId);
                // The request code must match the check in onActivityResult, or the chosen address
                // is ignored.
                startActivityForResult(intent, Constants.RC_PICK_ADDRESS);
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new DefaultOnClickListener() {
            @Override
            public void doOnClick(View v) {
                // Blocks the request until an address has come back from the picker.
                if (TextUtils.isEmpty(addressId)) {
                    toast("请先指定收货地址");
                    return;
                }
                // The clicked view is handed to the callback here, while the other requests in
                // these screens pass null.
                AsyncHelper.exchange(getTAG(),productId,number,addressId,
                        new CommAsyncUICallback<StringEntity>(v){
                            @Override
                            public void onExcuteSuccess(StringEntity result) {
                                super.onExcuteSuccess(result);
                                toast(result.getMessage());
                                finish();
                            }
                        } );
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for RC_PICK_ADDRESS is applied. The address id and its display fields
        // all come from the returned extras.
        if (resultCode == RESULT_OK && Constants.RC_PICK_ADDRESS == requestCode) {
            addressId = data.getStringExtra(Constants.KEY_EX_ADDRESS_ID);
            tv_address.setText(data.getStringExtra(Constants.KEY_EX_ADDRESS_DETAIL));
            tv_address_city.setText(data.getStringExtra(Constants.KEY_EX_ADDRESS_CITY));
            tv_phone.setText(data.getStringExtra(Constants.KEY_EX_ADDRESS_PHONE));
            tv_person.setText(data.getStringExtra(Constants.KEY_EX_ADDRESS_PERSON));
        }
    }
}
