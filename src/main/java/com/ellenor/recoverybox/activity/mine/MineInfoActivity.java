/*
 * Edits the user's profile (mobile, nickname, gender, city and area, avatar) and submits it to the
 * server. loadLocalUserInfo fills the form from the stored login info. bindData also requests the
 * city and area list, and when it arrives initWheels builds two wheel pickers positioned at the
 * saved cityId and areaId. The picker overlay, the OK button and the city wheel listener all share
 * cityAreaDataList, cityId and areaId, so the overlay opens only after the list has loaded. A
 * picked photo is encoded into headImgUrl and sent with the other fields on submit, and on success
 * the returned info replaces the stored login info.
 */
package com.ellenor.recoverybox.activity.mine;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.util.datepick.adapters.ArrayWheelAdapter;
import com.cyrotro.util.datepick.views.OnWheelChangedListener;
import com.cyrotro.util.datepick.views.WheelView;
import com.cyrotro.view.CircleImageView;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.activity.login.LoginActivity;
import com.ellenor.recoverybox.entity.AreaData;
import com.ellenor.recoverybox.entity.CityAreaEntity;
import com.ellenor.recoverybox.entity.CityData;
import com.ellenor.recoverybox.entity.LoginDataEntity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.Constants;
import com.ellenor.recoverybox.util.LocalDataBox;
import com.ellenor.recoverybox.util.PictureUtil;
import com.ellenor.recoverybox.util.async.AsyncHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MineInfoActivity extends BaseActivity {

	/**
	 * Stored login info, loaded only once; a non-null value from an earlier call is kept.
	 */
	private LoginDataEntity userLoginInfo;

	private EditText et_u_mobile;
	private EditText et_u_nike;
	private CircleImageView iv_user_header;
	private TextView et_u_city;
	private RadioButton rd_male;
	private RadioButton rd_female;
	private Button btn_submit;
	private Button btn_ok;
	private RelativeLayout rll_city_area;
	private WheelView wv_area;
	private WheelView wv_city;


	@Override
	protected int getViewResourceId() {
		return R.layout.activity_mine_info;
	}

	@Override
	protected void initViews() {
		et_u_mobile = ViewFindUtils.find(this, R.id.et_u_mobile);
		et_u_nike = ViewFindUtils.find(this, R.id.et_u_nike);
		et_u_city = ViewFindUtils.find(this, R.id.et_u_city);
		iv_user_header = ViewFindUtils.find(this, R.id.iv_user_header);
		iv_main_bg = ViewFindUtils.find(this, R.id.iv_main_bg);
		rd_male = ViewFindUtils.find(this, R.id.rd_male);
		rd_female = ViewFindUtils.find(this, R.id.rd_female);
		btn_submit = ViewFindUtils.find(this, R.id.btn_submit);
		btn_ok = ViewFindUtils.find(this, R.id.btn_ok);
		rll_city_area = ViewFindUtils.find(this, R.id.rll_city_area);
		wv_city = ViewFindUtils.find(this, R.id.wv_city);
		wv_area = ViewFindUtils.find(this, R.id.wv_area);
	}

	@Override
	protected void bindData() {
		loadLocalUserInfo();

		// This is a network request; until it succeeds, cityAreaDataList stays null and tapping
		// the city field only shows the error toast.
		AsyncHelper.getAreaList(getTAG(), new CommAsyncUICallback<CityAreaEntity>(null) {
			@Override
			public void onExcuteSuccess(CityAreaEntity info) {
				super.onExcuteSuccess(info);
				cityAreaDataList = info.getDataList();
				if (cityAreaDataList == null || cityAreaDataList.isEmpty()) {
					toast("数据返回异常");
				} else {
					initWheels();
				}
			}
		});
	}

	/**
	 * Without a token the user is sent to LoginActivity. With one, the form mirrors the stored
	 * data: an empty area name shows the hint text in the hint colour, otherwise the field shows
	 * the city and area names. cityId and areaId seed both the wheel positions and the submit
	 * check.
	 */
	private void loadLocalUserInfo() {
		if (userLoginInfo == null) {
			userLoginInfo = LocalDataBox.getUserLoginInfo(this);
		}
		if (userLoginInfo != null
				&& !TextUtils.isEmpty(userLoginInfo.getData().getToken())) {
			et_u_mobile.setText(userLoginInfo.getData().getMobile());
			et_u_nike.setText(userLoginInfo.getData().getNickName());
			if (TextUtils.isEmpty(userLoginInfo.getData().getAreaName())) {
				et_u_city.setText("请选择");
				et_u_city.setTextColor(getResources().getColor(R.color.default_hit_color));
			} else {
				et_u_city.setText(userLoginInfo.getData().getCityName() + " "
						+ userLoginInfo.getData().getAreaName());
				et_u_city.setTextColor(getResources().getColor(R.color.default_text_color));
			}
			if (!userLoginInfo.getData().isFemale()) {
				rd_male.setChecked(true);
				iv_main_bg.setImageResource(R.drawable.bg_mine_male);
				btn_submit.setBackgroundResource(R.drawable.bg_home_scan_male);
				btn_ok.setBackgroundResource(R.drawable.bg_home_scan_male);
			} else {
				rd_female.setChecked(true);
				iv_main_bg.setImageResource(R.drawable.bg_mine_female);
				btn_submit.setBackgroundResource(R.drawable.bg_home_scan_female);
				btn_ok.setBackgroundResource(R.drawable.bg_home_scan_female);
			}
			// These ids are what submit sends unless the user confirms another choice with OK.
			cityId = userLoginInfo.getData().getCityId();
			areaId = userLoginInfo.getData().getAreaId();
			
			AsyncHelper.syncLoadImg(this, iv_user_header, userLoginInfo.getData().getHeadImgUrl(),
					R.drawable.icon_default_me);
		} else {
			startActivity(LoginActivity.class, true);
		}
	}

	/**
	 * City entries from getAreaList, each holding its own area list; null until the request
	 * succeeds.
	 */
	private ArrayList<CityData> cityAreaDataList;
	/**
	 * Chosen city and area ids; both must be non-empty before submit is allowed.
	 */
	private String cityId;
	private String areaId;

	/**
	 * The city wheel starts at the city whose id equals cityId, or at index 0 when none matches.
	 * For example, if cityId matches the third entry, tempCityIndex is 2 and the area wheel is
	 * filled from that city's areas. The area wheel likewise starts at the entry matching areaId,
	 * or at 0.
	 */
	private void initWheels() {
		if (!cityAreaDataList.isEmpty()) {
			int tempCityIndex = 0;
			String tempCityName = "";
			ArrayList<String> cityList = new ArrayList<String>();
			for (int i = 0; i < cityAreaDataList.size(); i++) {
				cityList.add(cityAreaDataList.get(i).getCityName());
				if (cityId != null && cityId.equals(cityAreaDataList.get(i).getCityId())) {
					tempCityIndex = i;
					tempCityName = cityAreaDataList.get(i).getCityName();
				}
			}
			wv_city.setViewAdapter(new ArrayWheelAdapter<>(this, cityList.toArray()));
			wv_city.setCurrentItem(tempCityIndex);

			ArrayList<AreaData> areaList = cityAreaDataList.get(tempCityIndex).getAreaList();
			// A city with no areas leaves the area wheel and the visible item counts untouched.
			if (!areaList.isEmpty()) {
				int tempAreaIndex = 0;
				ArrayList<String> areaNameList = new ArrayList<String>();
				for (int i = 0; i < areaList.size(); i++) {
					areaNameList.add(areaList.get(i).getAreaName());
					if (areaId != null && areaId.equals(areaList.get(i).getAreaId())) {
						tempAreaIndex = i;
					}
				}
				
				// No saved city matched, so the field falls back to the hint even if
				// loadLocalUserInfo had shown stored names.
				if(TextUtils.isEmpty(tempCityName)){
					et_u_city.setText("请选择");
					et_u_city.setTextColor(getResources().getColor(R.color.default_hit_color));
				} 
				
				wv_area.setViewAdapter(new ArrayWheelAdapter<>(this, areaNameList.toArray()));
				wv_area.setCurrentItem(tempAreaIndex);

				wv_city.setVisibleItems(5);
				wv_area.setVisibleItems(5);
			}
		}
	}

	@Override
	protected void addListeners() {
		// Changing the city rebuilds the area wheel from the newly current city and scrolls it
		// back to the first area, so an area position never carries over from another city.
		wv_city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int cityIndex = wv_city.getCurrentItem();

				ArrayList<String> areaList = new ArrayList<String>();
				for (int i = 0; i < cityAreaDataList.get(cityIndex).getAreaList().size(); i++) {
					areaList.add(cityAreaDataList.get(cityIndex).getAreaList().get(i).getAreaName());
				}

				wv_area.setViewAdapter(new ArrayWheelAdapter<>(MineInfoActivity.this, areaList.toArray()));
				wv_area.setCurrentItem(0, true);
			}
		});

		findViewById(R.id.btn_upload).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				// The request code must match the check in onActivityResult.
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setType("image/*");
				/* 使用Intent.ACTION_GET_CONTENT这个Action */
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, Constants.RC_PICK_PHOTO);
			}
		});
		findViewById(R.id.iv_back).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		et_u_city.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				// The overlay opens only once the list has loaded, because OK and the city wheel
				// listener both index into cityAreaDataList.
				if (cityAreaDataList == null || cityAreaDataList.isEmpty()) {
					toast("数据返回异常");
				} else {
					rll_city_area.setVisibility(View.VISIBLE);
					rll_city_area.requestFocus();
				}
			}
		});
		// These empty handlers make the overlay and its panel clickable, so taps on them are
		// consumed instead of reaching the views underneath.
		rll_city_area.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
			}
		});
		findViewById(R.id.ll_city_area).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				// The chosen ids take effect only here; scrolling the wheels without pressing OK
				// leaves cityId and areaId as they were.
				int cityIndex = wv_city.getCurrentItem();
				int areaIndex = wv_area.getCurrentItem();
				CityData cityInfo = cityAreaDataList.get(cityIndex);
				if (cityInfo != null) {
					// A city without areas gives an empty area, so the field shows the hint.
					AreaData areaInfo = areaIndex < cityInfo.getAreaList().size() ? cityInfo.getAreaList().get(areaIndex) : new AreaData();
					cityId = cityInfo.getCityId();
					areaId = areaInfo.getAreaId();
					if (TextUtils.isEmpty(areaInfo.getAreaName())) {
						et_u_city.setText("请选择");
						et_u_city.setTextColor(getResources().getColor(R.color.default_hit_color));
					} else {
						et_u_city.setText(cityInfo.getCityName() + " " + areaInfo.getAreaName());
						et_u_city.setTextColor(getResources().getColor(R.color.default_text_color));
					}
					rll_city_area.setVisibility(View.GONE);
				}
			}
		});
		btn_submit.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				// The checks run in order and stop at the first failure: empty mobile, empty
				// nickname, missing city or area id, then no gender selected.
				String uPhone = et_u_mobile.getText().toString();
				String uNike = et_u_nike.getText().toString();

				if (TextUtils.isEmpty(uPhone)) {
					toast("手机号不能为空");
				} else if (TextUtils.isEmpty(uNike)) {
					toast("昵称不能为空");
				} else if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(areaId)) {
					toast("请先选择所在地");
				} else if (rd_male.isChecked() || rd_female.isChecked()) {
					// Gender is sent as "1" for male and "2" for female; headImgUrl is empty
					// unless a photo was picked.
					AsyncHelper.setUserInfo(getTAG(), uNike, headImgUrl, rd_male.isChecked() ? "1" : "2", cityId,
							areaId,
							new CommAsyncUICallback<LoginDataEntity>(v) {
								@Override
								public void onExcuteSuccess(LoginDataEntity userInfo) {
									toast(userInfo.getMessage());
									// The response replaces the stored login info before the
									// screen closes, so later reads through LocalDataBox see it.
									LocalDataBox.setUserLoginInfo(MineInfoActivity.this, userInfo);
									finish();
								}
							});
				} else {
					toast("请先选择性别");
				}
			}
		});
		// Radio clicks only change the theme of the background and buttons; the gender sent on
		// submit is read from the checked state at that moment.
		rd_male.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				if (rd_male.isChecked()) {
					iv_main_bg.setImageResource(R.drawable.bg_mine_male);
					btn_submit.setBackgroundResource(R.drawable.bg_home_scan_male);
					btn_ok.setBackgroundResource(R.drawable.bg_home_scan_male);
				}
			}
		});
		rd_female.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				if (rd_female.isChecked()) {
					iv_main_bg.setImageResource(R.drawable.bg_mine_female);
					btn_submit.setBackgroundResource(R.drawable.bg_home_scan_female);
					btn_ok.setBackgroundResource(R.drawable.bg_home_scan_female);
				}
			}
		});
	}

	/**
	 * Encoded avatar image sent on submit; empty until a photo is picked, and unchanged when
	 * reading a picked photo throws.
	 */
	private String headImgUrl = "";
	/**
	 * Background image that switches between the male and female themes; it is assigned in
	 * initViews.
	 */
	private ImageView iv_main_bg;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick with the request code used by the upload button is handled; the
		// base class is still called for every result.
		if (resultCode == RESULT_OK) {
			if (requestCode == Constants.RC_PICK_PHOTO) {
				// Uri 是所选照片的路径
				Uri uri = data.getData();
				// 使用 ContentResolver 以及以上的路径对象获取一个描述照片的 Bitmap 对象
				ContentResolver cr = this.getContentResolver();
				try {
					InputStream in = cr.openInputStream(uri);
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// PictureUtil converts the bitmap with a limit of 1024, and the string is then
					// URL-encoded as UTF-8; if encoding throws, the unencoded string is kept.
					headImgUrl = PictureUtil.bitmapToStringViaMaxSize(bitmap, 1024L);
					try {
						headImgUrl = URLEncoder.encode(headImgUrl, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// 将 Bitmap 显示在 ImageView 当中
					iv_user_header.setImageBitmap(bitmap);
				} catch (IOException e) {
					// If opening or reading the stream fails, the error is logged and the avatar
					// view and headImgUrl keep their previous values.
					Log.e("Exception", e.getMessage(), e);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
