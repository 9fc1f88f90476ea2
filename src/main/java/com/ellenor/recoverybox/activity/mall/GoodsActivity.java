/*
 * Shows one product's details and turns the chosen quantity into an order for MallBalanceActivity.
 * bindData reads the product id from the launching intent and closes the screen if it is missing.
 * Otherwise it requests the product, and the reply fills the image banner, the name, the
 * description and the per-unit points, while the user's own points come from the locally stored
 * login info. The minus, plus and exchange handlers each re-read the quantity field through
 * readNumber before using number, so typed edits count. The exchange handler multiplies that
 * quantity by the shown unit cost and sends the id, quantity, labelled name and total as string
 * extras.
 */
package com.ellenor.recoverybox.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotro.util.UIUtils;
import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.view.banner.ImageBannerView;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.entity.LoginDataEntity;
import com.ellenor.recoverybox.entity.ProductDetailDataEntity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.Constants;
import com.ellenor.recoverybox.util.LocalDataBox;
import com.ellenor.recoverybox.util.async.AsyncHelper;

import java.util.ArrayList;

/**
 * Product detail screen. It loads one product by the KEY_EX_PRODUCT_ID extra, lets the user pick
 * a quantity, and passes the order on to MallBalanceActivity as string extras.
 */
public class GoodsActivity extends BaseActivity {

    private String productId;

    private ImageBannerView bannerView;

    /**
     * Image URLs for the banner, rebuilt from the product's semicolon-separated pics string on
     * each successful load.
     */
    private ArrayList<String> mHeaderImageUrl;

    private TextView tv_product_name;

    private TextView tv_goods_desc;

    private TextView tv_u_jifen;

    /**
     * Holds the unit point cost as received; the exchange handler parses this text back into an
     * int to compute the total.
     */
    private TextView tv_cost_jifen;

    /**
     * The quantity last read from et_number by readNumber(); what the user types there is what gets
     * ordered.
     */
    private int number = 1;

    private EditText et_number;

    @Override
    protected int getViewResourceId() {
        return R.layout.activity_goods;
    }

    @Override
    protected void initViews() {
        bannerView = ViewFindUtils.find(this, R.id.iv_banner);
        tv_goods_desc = ViewFindUtils.find(this, R.id.tv_goods_desc);
        tv_u_jifen = ViewFindUtils.find(this, R.id.tv_u_jifen);
        tv_cost_jifen = ViewFindUtils.find(this, R.id.tv_cost_jifen);
        tv_product_name = ViewFindUtils.find(this, R.id.tv_product_name);
        et_number = ViewFindUtils.find(this, R.id.et_number);
        bannerView.setBannerGravity(Gravity.CENTER);
    }

    @Override
    protected void bindData() {
        Intent intent = getIntent();
        if (intent.hasExtra(Constants.KEY_EX_PRODUCT_ID)) {
            productId = intent.getStringExtra(Constants.KEY_EX_PRODUCT_ID);
        }
        // Covers both a missing extra, which leaves productId null, and an empty one. The return
        // is needed because finish() does not stop this method, so the request below would
        // otherwise run with no id.
        if (TextUtils.isEmpty(productId)) {
            toast("商品标识为空");
            finish();
            return;
        }

        AsyncHelper.getProductInfo(getTAG(), productId, new CommAsyncUICallback<ProductDetailDataEntity>(null) {
            @Override
            public void onExcuteSuccess(ProductDetailDataEntity result) {
                super.onExcuteSuccess(result);
                mHeaderImageUrl = new ArrayList<>();
                String pics = result.getData().getPics();
                if (pics != null) {
                    // Empty pieces are skipped, so "a.jpg;;b.jpg;" yields two URLs; a null pics
                    // string leaves the banner with an empty list.
                    String[] picArray = pics.split(";");
                    for (String string : picArray) {
                        if (!TextUtils.isEmpty(string)) {
                            mHeaderImageUrl.add(string);
                        }
                    }
                }
                bannerView.setImageResources(mHeaderImageUrl, new ImageBannerView.ImageCycleViewListener() {
                    @Override
                    public void onImageClick(int postion, View imageView) {

                    }

                    @Override
                    public void displayImage(final String imageURL, ImageView imageView) {
                        // Each banner URL goes through prepareImgUrl before it is loaded into the
                        // ImageView the banner supplies.
                        String url = AsyncHelper.prepareImgUrl(imageURL);
                        UIUtils.syncLoadImg(GoodsActivity.this, imageView, url);
                    }
                });

                // The user's balance is read from the stored login info, which MallFragment
                // refreshes after its product list loads, so this shows the value from that last
                // sync and not from this reply.
                LoginDataEntity userInfo = LocalDataBox.getUserLoginInfo(GoodsActivity.this);
                tv_u_jifen.setText(userInfo.getData().getJifeng());
                tv_cost_jifen.setText(result.getData().getJifeng());
                tv_product_name.setText(result.getData().getProductName());
                tv_goods_desc.setText(result.getData().getProductInfo());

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

        findViewById(R.id.iv_subtraction).setOnClickListener(new DefaultOnClickListener() {
            @Override
            public void doOnClick(View v) {
                // Re-reads the field first so a typed value is the base. A value of 1 or less,
                // including unreadable text that reads as 1, becomes 1; for example "3" becomes 2
                // and "0" becomes 1.
                readNumber();
                if (number > 1) {
                    number--;
                } else {
                    number = 1;
                }
                et_number.setText("" + number);
            }
        });
        findViewById(R.id.iv_plus).setOnClickListener(new DefaultOnClickListener() {
            @Override
            public void doOnClick(View v) {
                // No upper limit is applied here: "4" becomes 5, and unreadable text reads as 1
                // and becomes 2.
                readNumber();
                number++;
                et_number.setText("" + number);
            }
        });

        findViewById(R.id.btn_exchange_now).setOnClickListener(new DefaultOnClickListener() {
            @Override
            public void doOnClick(View view) {
                // The button is disabled while the extras are built and re-enabled just before the
                // next screen starts.
                view.setEnabled(false);
                // Takes the quantity straight from the field, so a value typed without pressing
                // plus or minus is used; unreadable text orders 1.
                readNumber();

                Bundle params = new Bundle();
                params.putString(Constants.KEY_EX_PRODUCT_ID, productId);
                params.putString(Constants.KEY_EX_PRODUCT_NUMBER, "" + number);
                // The display name carries the quantity, e.g. a product named Cup with quantity 3
                // becomes "Cup X3".
                params.putString(Constants.KEY_EX_PRODUCT_NAME, "" + tv_product_name.getText() + " X" + number);

                String costJiFenStr = tv_cost_jifen.getText().toString();
                // If the cost text is not an integer, the unit cost stays 1 and the total equals
                // the quantity.
                int costJiFen = 1;
                try {
                    costJiFen = Integer.parseInt(costJiFenStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Total cost is quantity times unit cost, e.g. 3 items at 50 points sends "150".
                params.putString(Constants.KEY_EX_PRODUCT_COST, "" + (number * costJiFen));

                view.setEnabled(true);
                startActivity(MallBalanceActivity.class, params, false);

            }
        });

    }

    /**
     * Reads the quantity typed into et_number into number. An empty field counts as 1.
     */
    private void readNumber() {
        try {
            // Any text that is not an int falls back to 1, not only an empty field; zero or
            // negative numbers are kept as typed.
            number = Integer.parseInt(et_number.getText().toString());
        } catch (NumberFormatException e) {
            number = 1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the banner's image cycle each time the screen returns to the foreground; onPause
        // calls pushImageCycle on the same banner.
        bannerView.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerView.destroyDrawingCache();
    }

}
