/*
 * Shows the user's addresses and reloads them on every resume. In select mode, the adapter's item
 * callback records the chosen address id. The top icon then returns that address's id, detail,
 * city and area, phone and contact as the activity result. Tapping a row always opens that address
 * in the editor. This holds in select mode too, and the reload on return picks up the edits.
 */
package com.ellenor.recoverybox.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrotro.util.ViewFindUtils;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.adapter.AddressAdapter;
import com.ellenor.recoverybox.entity.AddressData;
import com.ellenor.recoverybox.entity.AddressListEntity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.interfaces.ItemClickListener;
import com.ellenor.recoverybox.util.Constants;
import com.ellenor.recoverybox.util.async.AsyncHelper;

import java.util.ArrayList;

/**
 * Lists the user's addresses. With a KEY_EX_ADDRESS_ID extra it runs in select mode: the add
 * icon becomes a confirm button that returns the chosen address as the result. Without the extra,
 * the icon opens the editor for a new address.
 */
public class AddressManActivity extends BaseActivity {
	/**
	 * The adapter is given this exact list instance, so it must be updated in place and never
	 * reassigned.
	 */
	private ArrayList<AddressData> dataList = new ArrayList<AddressData>();
	private AddressAdapter addressAdapter;
	private ListView lv_address;
	private ImageView iv_add;
	/**
	 * In select mode this starts as the passed id, which may be empty, and changes on each
	 * onItemSelected call.
	 */
	private String selectedAddressId;

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_address_man;
	}

	@Override
	protected void initViews() {
		lv_address = ViewFindUtils.find(this, R.id.lv_address);
		iv_add = ViewFindUtils.find(this, R.id.iv_add);
	}

	@Override
	protected void bindData() {
		addressAdapter = new AddressAdapter(this, dataList);
		lv_address.setAdapter(addressAdapter);
		Intent intent = this.getIntent();
		if(intent.hasExtra(Constants.KEY_EX_ADDRESS_ID)){
			selectedAddressId = intent.getStringExtra(Constants.KEY_EX_ADDRESS_ID);
			addressAdapter.setSelectModle(true);
			addressAdapter.setCurrentItem(selectedAddressId);
			iv_add.setImageResource(R.drawable.icon_confirm);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on resume makes additions, edits and deletions made in AddressEditActivity
		// appear as soon as the user comes back.
		AsyncHelper.getAddressList(getTAG(),new CommAsyncUICallback<AddressListEntity>(null) {
			@Override
			public void onExcuteSuccess(AddressListEntity result) {
				// Clearing and refilling the list keeps the instance the adapter holds.
				dataList.clear();
				dataList.addAll(result.getData().getAddressList());
				addressAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void addListeners() {
		findViewById(R.id.iv_back).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				AddressManActivity.this.finish();
			}
		});

		findViewById(R.id.iv_add).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				if (addressAdapter.isSelectModle()) {
					if (!TextUtils.isEmpty(selectedAddressId)) {
						AddressData selectedData = null;
						for (AddressData data : dataList) {
							if (selectedAddressId.equals(data.getAddressId())) {
								selectedData = data;
								break;
							}
						}
						// If the selected id is no longer in the list, for example after that
						// address was deleted, the tap does nothing and no toast shows.
						if (selectedData != null) {
							Intent intent = new Intent();
							intent.putExtra(Constants.KEY_EX_ADDRESS_ID, selectedData.getAddressId());
							intent.putExtra(Constants.KEY_EX_ADDRESS_DETAIL, selectedData.getAddress());
							// City and area are joined with a space, in the same way as the
							// editor's location field.
							intent.putExtra(Constants.KEY_EX_ADDRESS_CITY, selectedData.getCityName()+" "+selectedData.getAreaName());
							intent.putExtra(Constants.KEY_EX_ADDRESS_PHONE, selectedData.getPhone());
							intent.putExtra(Constants.KEY_EX_ADDRESS_PERSON, selectedData.getLinkman());
							setResult(RESULT_OK, intent);
							finish();
						}
					} else {
						toast("请先勾选地址");
					}
				} else {
					AddressManActivity.this.startActivity(AddressEditActivity.class,false);
				}
			}
		});

		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (!dataList.isEmpty()) {
					// The position is reduced modulo the list size. For example, with 4 addresses,
					// position 5 maps to index 1.
					int index = position % dataList.size();
					AddressData selectedData = dataList.get(index);
					Bundle bundle = new Bundle();
					bundle.putString(Constants.KEY_EX_ADDRESS_ID, selectedData.getAddressId());
					AddressManActivity.this.startActivity(AddressEditActivity.class, bundle,false);
				}
			}
		});

		addressAdapter.setItemClickListener(new ItemClickListener() {
			
			@Override
			public void onItemSelected(View view, int index) {
				// The index is used directly, so it must fall within dataList.
				selectedAddressId = dataList.get(index).getAddressId();
				addressAdapter.setCurrentItem(selectedAddressId);
				addressAdapter.notifyDataSetChanged();
			}

			@Override
			public void onDeleteItem(View view, int index) {
			}
		});
	}

}
