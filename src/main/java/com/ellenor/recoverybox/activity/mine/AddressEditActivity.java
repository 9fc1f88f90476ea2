/*
 * Edits one address through a form and a pop-up pair of city and area wheels. Two requests run in
 * parallel. One fills the form from an existing address. The other loads the city list that feeds
 * the wheels. The fields cityId, areaId and addressId hold the selection that is submitted. They
 * are changed only by the loaded address and by the picker's OK button; turning a wheel does not
 * change them. The city wheel listener keeps the area wheel in step with the current city.
 */
package com.ellenor.recoverybox.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.util.async.entity.StringEntity;
import com.cyrotro.util.datepick.adapters.ArrayWheelAdapter;
import com.cyrotro.util.datepick.views.OnWheelChangedListener;
import com.cyrotro.util.datepick.views.WheelView;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.entity.AddressData;
import com.ellenor.recoverybox.entity.AddressEntity;
import com.ellenor.recoverybox.entity.AreaData;
import com.ellenor.recoverybox.entity.CityAreaEntity;
import com.ellenor.recoverybox.entity.CityData;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.Constants;
import com.ellenor.recoverybox.util.PopWindowUtils;
import com.ellenor.recoverybox.util.async.AsyncHelper;

import java.util.ArrayList;

/**
 * Creates or edits an address. With a KEY_EX_ADDRESS_ID extra it loads that address and shows
 * the trash button. Either way, submit uses the same addAddress call, with addressId left "" when
 * no id was passed.
 */
public class AddressEditActivity extends BaseActivity {
	/**
	 * An empty cityId makes submit refuse to send. It is filled either by the loaded address or by
	 * confirming the picker.
	 */
	protected String cityId = "";
	protected String addressId="";
	protected String areaId ="";
	private Button btn_submit;
	private CheckBox cb_default_address;
	private EditText et_detail_address;
	private EditText et_linkman;
	private EditText et_phone;
	private EditText et_u_privnce;
	private RelativeLayout rll_city_area;
	private WheelView wv_area;
	private WheelView wv_city;
	/**
	 * This stays null until getAreaList succeeds. The null checks in the address callback and in
	 * the location click depend on that.
	 */
	private ArrayList<CityData> cityAreaDataList;

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_address_edit;
	}

	@Override
	protected void initViews() {
		et_detail_address = ViewFindUtils.find(this, R.id.et_detail_address);
		et_linkman=ViewFindUtils.find(this, R.id.et_linkman);
		et_phone=ViewFindUtils.find(this, R.id.et_phone);
		et_u_privnce=ViewFindUtils.find(this, R.id.et_u_privnce);
		cb_default_address=ViewFindUtils.find(this, R.id.cb_default_address);
		btn_submit=ViewFindUtils.find(this, R.id.btn_submit);
		rll_city_area=ViewFindUtils.find(this, R.id.rll_city_area);
		wv_city=ViewFindUtils.find(this, R.id.wv_city);
		wv_area=ViewFindUtils.find(this, R.id.wv_area);
		
	}

	@Override
	protected void bindData() {
		Intent intent = this.getIntent();
		if(intent.hasExtra(Constants.KEY_EX_ADDRESS_ID)){
			addressId=intent.getStringExtra(Constants.KEY_EX_ADDRESS_ID);
		}
		if(!TextUtils.isEmpty(addressId)){
			// This request and getAreaList run independently. Whichever of the two responses comes
			// second fills the wheels, so they preselect the loaded address either way.
			AsyncHelper.getAddressInfo(getTAG(), addressId, new CommAsyncUICallback<AddressEntity>(btn_submit) {
				@Override
				public void onExcuteSuccess(AddressEntity result) {
					AddressData data=result.getData();
					cityId=data.getCityId();
					areaId=data.getAreaId();
					et_u_privnce.setText(data.getCityName()+" "+data.getAreaName());
					et_detail_address.setText(data.getAddress());
					et_linkman.setText(data.getLinkman());
					et_phone.setText(data.getPhone());
					// The server flag "1" maps to a checked default box. Submit writes it back as
					// "1" for checked and "2" for unchecked.
					cb_default_address.setChecked("1".equals(data.getFlag()));
					findViewById(R.id.iv_trash).setVisibility(View.VISIBLE);
					if (cityAreaDataList != null) {
						initWheels();
					}
				}
			});
		}
		AsyncHelper.getAreaList(getTAG(), new CommAsyncUICallback<CityAreaEntity>(null) {
			@Override
			public void onExcuteSuccess(CityAreaEntity result) {
				super.onExcuteSuccess(result);
				cityAreaDataList = result.getDataList();
				initWheels();
			}
		});
	}

	/**
	 * Fills both wheels from cityAreaDataList. Each wheel is preselected at the entry whose id
	 * matches cityId or areaId, or at index 0 when nothing matches. The loop does not stop at the
	 * first match, so if ids repeat, the last match wins. For example, if cityId matches the third
	 * city, the city wheel shows index 2 and the area wheel lists that city's areas.
	 */
	private void initWheels() {
		// An empty list leaves both wheels unset. The location click refuses to open the picker in
		// the same case.
		if (cityAreaDataList.isEmpty())
			return;
		int tempCityIndex = 0;
		String tempCityName="";
		ArrayList<String> cityList = new ArrayList<String>();
		int i = 0;
		for (; i < cityAreaDataList.size(); i++) {
			cityList.add(cityAreaDataList.get(i).getCityName());
			if(cityId!=null&&cityId.equals(cityAreaDataList.get(i).getCityId())){
				tempCityIndex=i;
				tempCityName=cityAreaDataList.get(i).getCityName();
			}
		}
		wv_city.setViewAdapter(new ArrayWheelAdapter<>(this, cityList
				.toArray()));
		wv_city.setCurrentItem(tempCityIndex);
		// Only the preselected city's areas are loaded here. Later city changes are handled by the
		// listener on wv_city.
		ArrayList<AreaData> areaList = cityAreaDataList.get(tempCityIndex).getAreaList();
		if (!areaList.isEmpty()) {
			int tempAreaIndex=0;
			ArrayList<String> areaNameList = new ArrayList<String>();
			for (i = 0; i < areaList.size(); i++) {
				areaNameList.add(areaList.get(i).getAreaName());
				if(areaId!=null&&areaId.equals(areaList.get(i).getAreaId())){
					tempAreaIndex=i;
				}
			}
			// No city matched cityId, which is the case for a new address, so the location field
			// shows a prompt instead of a name. This happens only when the first city has at least
			// one area.
			if(TextUtils.isEmpty(tempCityName)){
				et_u_privnce.setText("请选择");
			}
			wv_area.setViewAdapter(new ArrayWheelAdapter<>(this, areaNameList
					.toArray()));
			wv_area.setCurrentItem(tempAreaIndex);
			wv_city.setVisibleItems(5);
			wv_area.setVisibleItems(5);
		}
	}

	@Override
	protected void addListeners() {
		findViewById(R.id.iv_back).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				AddressEditActivity.this.finish();
			}
		});
		
		// The trash icon becomes visible only after getAddressInfo succeeds, so the delete request
		// always carries a loaded addressId.
		findViewById(R.id.iv_trash).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				PopWindowUtils.showConfirmDialog(AddressEditActivity.this,"确认","确认删除该地址信息吗？",new PopWindowUtils.DialogClickListener() {
					
					@Override
					public void onClickOk() {
						AsyncHelper.delAddress(getTAG(), addressId, new CommAsyncUICallback<StringEntity>(v) {
							@Override
							public void onExcuteSuccess(StringEntity result) {
								super.onExcuteSuccess(result);
								toast(result.getMessage());
								AddressEditActivity.this.finish();
							}
						});
					}
					
					@Override
					public void onClickCancle() { }
				});
			}
		});
		
		btn_submit.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				String address=et_detail_address.getText().toString();
				String linkman=et_linkman.getText().toString();
				String phone=et_phone.getText().toString();
				String flag=cb_default_address.isChecked()?"1":"2";
				// The checks run in order: location, detailed address, contact, then phone. The
				// first failure toasts and nothing is sent.
				if (TextUtils.isEmpty(cityId)) {
					toast("请先选择所在地");
				} else if (TextUtils.isEmpty(address)) {
					toast("请先输入详细地址");
				} else if (TextUtils.isEmpty(linkman)) {
					toast("请先输入联系人");
				} else if (TextUtils.isEmpty(phone)) {
					toast("请先输入联系方式");
				} else {
					// The same call both creates and updates. For a new address, addressId is "",
					// and the server tells the two cases apart by that value.
					AsyncHelper.addAddress(getTAG(), addressId, cityId, areaId, address, linkman, phone, flag, new CommAsyncUICallback<StringEntity>(v) {
						@Override
						public void onExcuteSuccess(StringEntity result) {
							toast(result.getMessage());
							AddressEditActivity.this.finish();
						}
					});
				}
			}
		});
		
		et_u_privnce.setOnClickListener(new DefaultOnClickListener(){
			@Override
			public void doOnClick(View v) {
				// Until the area list has arrived there is nothing to pick, and only a toast shows.
				if (cityAreaDataList == null || cityAreaDataList.isEmpty()) {
					toast("数据返回异常");
				} else {
					// Opens the picker overlay. The wheels already show the last selection,
					// because confirming never rebuilds them.
					rll_city_area.setVisibility(View.VISIBLE);
					rll_city_area.requestFocus();
				}
			}
		});
		
		// An empty click listener makes the overlay consume taps, so they do not reach the form
		// underneath. The overlay closes only through btn_ok.
		rll_city_area.setOnClickListener(new DefaultOnClickListener(){
			@Override
			public void doOnClick(View v) {
			}
		});
		
		// The inner panel consumes taps in the same way.
		findViewById(R.id.ll_city_area).setOnClickListener(new DefaultOnClickListener(){
			@Override
			public void doOnClick(View v) {
			}
		});
		
		findViewById(R.id.btn_ok).setOnClickListener(new DefaultOnClickListener(){
			@Override
			public void doOnClick(View v) {
				// Both indexes are read straight from the wheels; the city wheel listener refills the
				// area wheel for the current city. A city without areas is taken with an empty area.
				int cityIndex = wv_city.getCurrentItem();
				int areaIndex = wv_area.getCurrentItem();
				CityData selectedCity = cityAreaDataList.get(cityIndex);
				// For example, with three areas, indexes 0 to 2 pick an area. Any other index
				// falls back to a fresh AreaData, and its id and name take whatever defaults that
				// class has.
				AreaData selectedArea=areaIndex < selectedCity.getAreaList().size() ? selectedCity.getAreaList().get(areaIndex) : new AreaData();
				cityId=selectedCity.getCityId();
				areaId=selectedArea.getAreaId();
				et_u_privnce.setText(selectedCity.getCityName()+" "+selectedArea.getAreaName());
				rll_city_area.setVisibility(View.GONE);
				et_u_privnce.requestFocus();
			}
		});
		
		// Every change of the city wheel rebuilds the area list for the new city and scrolls back
		// to its first entry. The stored cityId and areaId stay unchanged until OK is pressed.
		wv_city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int cityIndex = wv_city.getCurrentItem();
				ArrayList<String> areaList = new ArrayList<String>();
				for (int i = 0; i < cityAreaDataList.get(cityIndex).getAreaList().size(); i++) {
					areaList.add(cityAreaDataList.get(cityIndex).getAreaList().get(i).getAreaName());
				}
				wv_area.setViewAdapter(new ArrayWheelAdapter<>(AddressEditActivity.this, areaList.toArray()));
				wv_area.setCurrentItem(0, true);
			}
		});
		
	}

	
}
