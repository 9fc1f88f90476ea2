/*
 * Supplies address rows to an adapter view from the list passed to the constructor, which is the
 * caller's own list. Each row shows the location and the contact details, plus a label when the
 * address flag is "1". In select mode a radio button appears on each row. It is checked when the
 * row's address id matches currentAddressId, and tapping it reports the row position to the
 * ItemClickListener. setSelectModle and setCurrentItem only take effect on the next getView, so
 * the caller must refresh the list after using them.
 */
package com.ellenor.recoverybox.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyrotro.util.ViewFindUtils;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.entity.AddressData;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.interfaces.ItemClickListener;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AddressData> dataList;
	
	/**
	 * Off by default, so the radio buttons stay hidden until setSelectModle(true) is called.
	 */
	private boolean isSelectModle = false;
	/**
	 * Id of the address drawn as checked in select mode; null leaves every row unchecked.
	 */
	private String currentAddressId;
	
	private ItemClickListener itemClickListener;
	
	public AddressAdapter(Context context, ArrayList<AddressData> dataList) {
		this.context = context;
		this.dataList = dataList;
	}
	
	public void setSelectModle(boolean isSelectModle) {
		this.isSelectModle = isSelectModle;
	}
	
	public boolean isSelectModle() {
		return isSelectModle;
	}
	
	public void setCurrentItem(String currentItem) {
		this.currentAddressId = currentItem;
	}
	
	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so no stable per-row ids are offered.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated and its views cached in a ViewHolder tag only when there is no
		// recycled view; otherwise the cached holder is reused. Inflating with a null parent is
		// why the InflateParams lint warning is suppressed.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
			
			viewHolder = new ViewHolder();
			viewHolder.tv_address_info = ViewFindUtils.find(convertView, R.id.tv_address_info);
			viewHolder.tv_user_info = ViewFindUtils.find(convertView, R.id.tv_user_info);
			viewHolder.tv_default_label = ViewFindUtils.find(convertView, R.id.tv_default_label);
			viewHolder.cb_choose = (RadioButton) convertView.findViewById(R.id.cb_choose);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AddressData data = dataList.get(position);
		// Joined with single spaces, e.g. city "A", area "B" and address "C" give "A B C".
		viewHolder.tv_address_info.setText(data.getCityName() + " " + data.getAreaName() + " " + data.getAddress());
		viewHolder.tv_user_info.setText(data.getLinkman() + " " + data.getPhone());
		if(isSelectModle) {
			viewHolder.cb_choose.setVisibility(View.VISIBLE);
			// The checked state is set in both branches because a recycled row may still carry the
			// previous row's check.
			if(currentAddressId != null && currentAddressId.equals(data.getAddressId())) {
				viewHolder.cb_choose.setChecked(true);
			} else {
				viewHolder.cb_choose.setChecked(false);
			}
			// The listener is rebound on every bind so that the captured position is the current
			// row, not the row the recycled view first showed.
			viewHolder.cb_choose.setOnClickListener(new DefaultOnClickListener() {
				@Override
				public void doOnClick(View v) {
					// Reports only when the button is checked after the tap, and only if a
					// listener has been set.
					if(v instanceof RadioButton && itemClickListener != null) {
						if(((RadioButton) v).isChecked()) {
							itemClickListener.onItemSelected(v, position);
						}
					}
				}
			});
		} else {
			viewHolder.cb_choose.setVisibility(View.GONE);
		}
		// The visibility is set both ways so that a recycled row never keeps the label from an
		// earlier row.
		if("1".equals(data.getFlag())) {
			viewHolder.tv_default_label.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_default_label.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private static final class ViewHolder {
		TextView tv_address_info;
		TextView tv_user_info;
		TextView tv_default_label;
		RadioButton cb_choose;
	}
}
