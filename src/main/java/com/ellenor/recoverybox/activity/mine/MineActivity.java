/*
 * Shows the signed-in user's profile summary: the nickname, a points progress bar with level text,
 * a male or female theme and the avatar, plus buttons that open the profile sub-screens.
 * bindUserInfoData reads the stored login info and does one of three things. It fills the views,
 * or it opens MineInfoActivity when the profile is incomplete, or it opens LoginActivity when
 * there is no token. onResume fetches fresh user info, stores it through LocalDataBox and rebinds,
 * so the screen shows server data each time it comes back to the front.
 */
package com.ellenor.recoverybox.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.view.CircleImageView;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.activity.login.LoginActivity;
import com.ellenor.recoverybox.entity.LoginDataEntity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.LocalDataBox;
import com.ellenor.recoverybox.util.async.AsyncHelper;

public class MineActivity extends BaseActivity {
	/**
	 * Last login info, read from LocalDataBox or received in onResume; its flag and token are
	 * copied onto each fresh server response.
	 */
	private LoginDataEntity userLoginInfo;

	private TextView tv_user_level_tips;
	private TextView tv_user_name;
	private CircleImageView iv_user_header;
	private ImageView iv_user_header_cover;
	private ImageView iv_main_bg;
	private ProgressBar pb_user_level;

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_mine;
	}

	@Override
	protected void initViews() {
		tv_user_level_tips = ViewFindUtils.find(this, R.id.tv_user_level_tips);
		tv_user_name = ViewFindUtils.find(this, R.id.tv_user_name);
		iv_user_header = ViewFindUtils.find(this, R.id.iv_user_header);
		iv_user_header_cover = ViewFindUtils.find(this, R.id.iv_user_header_cover);
		iv_main_bg = ViewFindUtils.find(this, R.id.iv_main_bg);
		pb_user_level = ViewFindUtils.find(this, R.id.pb_user_level);
	}

	@Override
	protected void bindData() {
		bindUserInfoData();
	}

	/**
	 * The guards run in order: missing info, missing data or an empty token all go to
	 * LoginActivity, and an incomplete profile goes to MineInfoActivity before any view is filled.
	 */
	protected void bindUserInfoData() {
		userLoginInfo = LocalDataBox.getUserLoginInfo(this);
		if (userLoginInfo != null && userLoginInfo.getData() != null
				&& !TextUtils.isEmpty(userLoginInfo.getData().getToken())) {
			if (userLoginInfo.getData().needCompeletePInfo()) {
				startActivity(MineInfoActivity.class, false);
			} else {
				tv_user_name.setText(userLoginInfo.getData().getNickName());

				int progressInt = 0;

				// If either count fails to parse, the error is logged and the count stays 0, so
				// the bar and the tip still render.
				long jifen = 0;
				long lackJifen = 0;
				try {
					jifen = Long.parseLong(userLoginInfo.getData().getJifeng());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				try {
					lackJifen = Long.parseLong(userLoginInfo.getData().getLackJifen());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// Progress is earned points as a percentage of earned plus lacking points, using
				// magnitudes. For example, jifen 30 and lackJifen 70 give 30*100/100 = 30, and
				// jifen -30 gives the same result. When both are 0 the bar stays at 0 instead of
				// dividing by zero.
				if (Math.abs(jifen) + Math.abs(lackJifen) > 0) {
					progressInt = (int) ((Math.abs(jifen) * 100) / (Math.abs(jifen) + Math.abs(lackJifen)));
				}

				pb_user_level.setProgress(progressInt);
				tv_user_level_tips.setText("环保达人" + userLoginInfo.getData().getLevelName()
						+ "级,还差" + Math.abs(lackJifen) + "积分升级");

				// Any user not flagged female gets the male avatar frame, background and progress
				// drawable.
				if (!userLoginInfo.getData().isFemale()) {
					iv_user_header_cover.setImageResource(R.drawable.demo_icon_male);
					iv_main_bg.setImageResource(R.drawable.bg_home_male);
					pb_user_level.setProgressDrawable(getResources().getDrawable(
							R.drawable.pb_male));
				} else {
					iv_user_header_cover.setImageResource(R.drawable.demo_icon_female);
					iv_main_bg.setImageResource(R.drawable.bg_home_female);
					pb_user_level.setProgressDrawable(getResources().getDrawable(
							R.drawable.pb_female));
				}
				AsyncHelper.syncLoadImg(this, iv_user_header, userLoginInfo.getData().getHeadImgUrl(),
						R.drawable.icon_default_me);
			}
		} else {
			startActivity(LoginActivity.class, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only the first start, so edits saved in MineInfoActivity
		// appear when the user comes back.
		AsyncHelper.getUserInfo(getTAG(), new CommAsyncUICallback<LoginDataEntity>(null) {
			@Override
			public void onExcuteSuccess(LoginDataEntity info) {
				// The cached flag and token replace those in the response; bindUserInfoData
				// rejects data whose token is empty and sends the user to login.
				if (userLoginInfo != null && userLoginInfo.getData() != null) {
					info.getData().setFlag(userLoginInfo.getData().getFlag());
					info.getData().setToken(userLoginInfo.getData().getToken());
				}
				// The save must come before bindUserInfoData, which reloads userLoginInfo from
				// LocalDataBox instead of using the field set on the next line.
				LocalDataBox.setUserLoginInfo(MineActivity.this, info);
				userLoginInfo = info;
				bindUserInfoData();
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
		findViewById(R.id.btn_mine_info).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				startActivity(MineInfoActivity.class, false);
			}
		});
		findViewById(R.id.btn_bank_card).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				startActivity(BankCardManActivity.class, false);
			}
		});
		findViewById(R.id.btn_history).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				startActivity(HistoryActivity.class, false);
			}
		});
		findViewById(R.id.btn_address_man).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				startActivity(AddressManActivity.class, false);
			}
		});
		findViewById(R.id.btn_pass_man).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				startActivity(PassManActivity.class, false);
			}
		});
	}

}
