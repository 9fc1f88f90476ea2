/*
 * Home screen. bindData asks the server for fresh user info when a stored token exists, and saves
 * it locally. onResume reports the push registration id and redraws from the local copy.
 * bindUserInfoData either sends the user to complete their profile, shows the name, level and
 * gender-specific images, or goes to login when no token is stored. Buttons open scanning, the
 * mall, wallet or level tabs of MainMenuActivity, an in-app browser, a pop-up menu and the
 * profile.
 */
package com.ellenor.recoverybox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyrotro.util.LogUtil;
import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.view.CircleImageView;
import com.ellenor.recoverybox.activity.login.LoginActivity;
import com.ellenor.recoverybox.activity.mine.MineInfoActivity;
import com.ellenor.recoverybox.activity.scan.ScanActivity;
import com.ellenor.recoverybox.entity.LoginDataEntity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.Constants;
import com.ellenor.recoverybox.util.LocalDataBox;
import com.ellenor.recoverybox.util.PopWindowUtils;
import com.ellenor.recoverybox.util.async.AsyncHelper;

public class MainActivity extends BaseActivity {

	private TextView tv_user_level;
	private TextView tv_user_name;
	private CircleImageView iv_user_header;
	private ImageView iv_main_bg;
	private ImageView iv_user_header_cover;
	private RelativeLayout btn_scan;
	private LoginDataEntity userLoginInfo;

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initViews() {
		tv_user_level = ViewFindUtils.find(this, R.id.tv_user_level);
		tv_user_name = ViewFindUtils.find(this, R.id.tv_user_name);
		iv_user_header = ViewFindUtils.find(this, R.id.iv_user_header);
		iv_main_bg = ViewFindUtils.find(this, R.id.iv_main_bg);
		iv_user_header_cover = ViewFindUtils
				.find(this, R.id.iv_user_header_cover);
		btn_scan = ViewFindUtils.find(this, R.id.btn_scan);
	}

	@Override
	protected void bindData() {
		userLoginInfo = LocalDataBox.getUserLoginInfo(this);
		// The refresh runs only when a cached login with a non-empty token exists.
		if (userLoginInfo != null && userLoginInfo.getData() != null
				&& !TextUtils.isEmpty(userLoginInfo.getData().getToken())) {
			// 每次进入都更新本地缓存
			AsyncHelper.getUserInfo(getTAG(),
					new CommAsyncUICallback<LoginDataEntity>(null) {
						@Override
						public void onExcuteSuccess(LoginDataEntity result) {
							// Carries the cached flag and token over into the fresh result, so the
							// saved entry keeps them.
							if (null != userLoginInfo
									&& null != userLoginInfo.getData()) {
								result.getData().setFlag(
										userLoginInfo.getData().getFlag());
								result.getData().setToken(
										userLoginInfo.getData().getToken());
								userLoginInfo = result;
							}
							LocalDataBox.setUserLoginInfo(MainActivity.this,
									result);
							// Re-reads the just-saved data from LocalDataBox and redraws.
							bindUserInfoData();
						}
					});
		}
		// Turns on double-back-to-exit for this screen.
		setBackToExit(true);
	}

	protected void bindUserInfoData() {
		// Reads the stored copy rather than the field, so it reflects whatever was saved last. It
		// runs on every onResume and after each refresh.
		userLoginInfo = LocalDataBox.getUserLoginInfo(this);
		if (userLoginInfo != null && userLoginInfo.getData() != null
				&& !TextUtils.isEmpty(userLoginInfo.getData().getToken())) {
			if (userLoginInfo.getData().needCompeletePInfo()) {
				// Opens the profile screen without finishing, so returning here runs this check
				// again through onResume.
				startActivity(MineInfoActivity.class, false);
			} else {
				// Wraps the level name in fixed text, e.g. level "3" gives "环保达人3级".
				tv_user_level.setText("环保达人"
						+ userLoginInfo.getData().getLevelName() + "级");
				tv_user_name.setText(userLoginInfo.getData().getNickName());
				// Any value other than female gets the male images and the green level badge.
				if (!userLoginInfo.getData().isFemale()) {
					iv_user_header_cover
							.setImageResource(R.drawable.demo_icon_male);
					iv_main_bg.setImageResource(R.drawable.bg_home_male);
					tv_user_level
							.setBackgroundResource(R.drawable.bg_text_view_star_level_green);
					btn_scan.setBackgroundResource(R.drawable.bg_home_scan_male);
				} else {
					iv_user_header_cover
							.setImageResource(R.drawable.demo_icon_female);
					iv_main_bg.setImageResource(R.drawable.bg_home_female);
					tv_user_level
							.setBackgroundResource(R.drawable.bg_text_view_star_level_red);
					btn_scan.setBackgroundResource(R.drawable.bg_home_scan_female);
				}
				AsyncHelper.syncLoadImg(this, iv_user_header, userLoginInfo
						.getData().getHeadImgUrl(), R.drawable.icon_default_me);
			}
		} else {
			// Without a token, the login screen replaces this one.
			startActivity(LoginActivity.class, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 更新设备号
		AsyncHelper.setDeviceToken(getTAG(),
				JPushInterface.getRegistrationID(this), null);
		LogUtil.d("registrationID:"
				+ JPushInterface.getRegistrationID(MainActivity.this));
		bindUserInfoData();
	}

	@Override
	protected void addListeners() {
		btn_scan.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				startActivity(ScanActivity.class, false);

			}
		});

		findViewById(R.id.btn_mall).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						Bundle extra = new Bundle();
						extra.putString(MainMenuActivity.KEY_MENU,
								MainMenuActivity.V_MENU_MALL);
						// The two-argument form finishes this screen; the menu's home tab starts
						// it again.
						startActivity(MainMenuActivity.class, extra);
					}
				});

		findViewById(R.id.btn_rec_online).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						// Started with a plain Intent, so the home screen stays in the back stack.
						Intent it = new Intent(MainActivity.this,
								BrowserActivity.class);
						it.putExtra(Constants.KEY_EXTRA_TARGET_URL,
								"http://www.recycling-site.example");
						startActivity(it);
					}
				});

		findViewById(R.id.btn_wallet).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						Bundle extra = new Bundle();
						extra.putString(MainMenuActivity.KEY_MENU,
								MainMenuActivity.V_MENU_WALLET);
						startActivity(MainMenuActivity.class, extra);
					}
				});

		findViewById(R.id.iv_more).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						PopWindowUtils.showTopMenu(MainActivity.this, v);
					}
				});

		iv_user_header.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				startActivity(MineInfoActivity.class, false);
			}
		});

		tv_user_level.setOnClickListener(new DefaultOnClickListener() {

			@Override
			public void doOnClick(View v) {
				Bundle extra = new Bundle();
				extra.putString(MainMenuActivity.KEY_MENU,
						MainMenuActivity.V_MENU_ENV_STAR);
				startActivity(MainMenuActivity.class, extra);
			}
		});
	}
}
