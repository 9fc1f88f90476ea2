/*
 * Shows an image banner. On creation it finds the banner view and passes it three image URLs with
 * a listener whose displayImage loads each URL into the given ImageView through UIUtils, then sets
 * the banner gravity to LEFT. Cycling starts in onResume, so it begins again each time the
 * activity returns to the foreground.
 */
package com.cyrotro.alib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.cyrotro.util.UIUtils;
import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.view.banner.ImageBannerView;

import java.util.ArrayList;

public class MainActivity extends Activity {

    private ArrayList<String> mHeaderImageUrl;
    private ImageBannerView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_activity_main);

        // Assigned here because onResume, which always runs after onCreate, dereferences
        // bannerView.
        bannerView = ViewFindUtils.find(this, R.id.bannerView);
        mHeaderImageUrl = new ArrayList<>();
        mHeaderImageUrl.add("http://cdn.example/res_mall_ting_che_quan_1.jpg");
        mHeaderImageUrl.add("http://cdn.example/res_mall_voucher_1.jpg");
        mHeaderImageUrl.add("http://cdn.example/res_mall_about_how.png");

        bannerView.setImageResources(mHeaderImageUrl, new ImageBannerView.ImageCycleViewListener() {

            @Override
            public void displayImage(String icon, ImageView imageView) {
                UIUtils.syncLoadImg(getApplicationContext(), imageView, icon);
            }

            @Override
            public void onImageClick(int position, View imageView) {

            }
        });

        bannerView.setBannerGravity(Gravity.LEFT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has supplied the images.
        bannerView.startImageCycle();
    }
}
