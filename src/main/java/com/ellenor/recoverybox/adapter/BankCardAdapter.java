/*
 * Supplies bank-card rows from the list passed to the constructor, each showing the bank name and
 * the card number with its account. The select-mode flag decides which control a row shows. In
 * select mode a radio button appears, checked for the card matching currentBankCardId, and checked
 * taps go to onItemSelected. Otherwise a delete icon appears, and its taps go to onDeleteItem.
 * updateCardList replaces the contents and refreshes the view, but the mode and current-id setters
 * need a separate refresh.
 */
package com.ellenor.recoverybox.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.entity.BankCard;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.interfaces.ItemClickListener;

import java.util.ArrayList;

public class BankCardAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BankCard> cardList;
	
	private boolean isSelectModle = false;
	private String currentBankCardId;
	
	private ItemClickListener itemClickListener;
	
	public BankCardAdapter(Context context, ArrayList<BankCard> dataList) {
		this.context = context;
		this.cardList = dataList;
	}
	
	public void setSelectModle(boolean isSelectModle) {
		this.isSelectModle = isSelectModle;
	}
	
	public boolean isSelectModle() {
		return isSelectModle;
	}
	
	public void setCurrentItem(String currentItem) {
		this.currentBankCardId = currentItem;
	}
	
	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	/**
	 * Clears and refills the same list object instead of swapping references, so the caller's list
	 * given to the constructor changes too. A null argument leaves the data alone and skips the
	 * refresh.
	 */
	public void updateCardList(ArrayList<BankCard> cardList) {
		if(cardList != null) {
			this.cardList.clear();
			this.cardList.addAll(cardList);
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return cardList.size();
	}

	@Override
	public Object getItem(int position) {
		return cardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so no stable ids are offered.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates and caches a ViewHolder only when no recycled view is given; otherwise it
		// reuses the holder stored in the tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card, null);
			
			viewHolder = new ViewHolder();
			viewHolder.bankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
			viewHolder.accountInfo = (TextView) convertView.findViewById(R.id.tv_account_info);
			viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			viewHolder.cb_choose = (RadioButton) convertView.findViewById(R.id.cb_choose);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BankCard card = cardList.get(position);
		viewHolder.bankName.setText(card.getBankName());
		// Joined by one space, e.g. bank number "1234" and account "5678" give "1234 5678".
		viewHolder.accountInfo.setText(card.getBankNo() + " " + card.getAccount());
		// The two controls are toggled in opposite directions in each mode, so a recycled row
		// never shows both of them.
		if(isSelectModle) {
			viewHolder.cb_choose.setVisibility(View.VISIBLE);
			viewHolder.iv_delete.setVisibility(View.GONE);
			// The checked state is set in both branches because a recycled row may keep an old
			// check.
			if(currentBankCardId != null && currentBankCardId.equals(card.getBankCardId())) {
				viewHolder.cb_choose.setChecked(true);
			} else {
				viewHolder.cb_choose.setChecked(false);
			}
			// Rebound on each bind so the captured position matches this row. Only a button that
			// is checked after the tap is reported.
			viewHolder.cb_choose.setOnClickListener(new DefaultOnClickListener() {
				@Override
				public void doOnClick(View v) {
					if(v instanceof RadioButton && itemClickListener != null) {
						if(((RadioButton) v).isChecked()) {
							itemClickListener.onItemSelected(v, position);
						}
					}
				}
			});
		} else {
			viewHolder.cb_choose.setVisibility(View.GONE);
			viewHolder.iv_delete.setVisibility(View.VISIBLE);
			// The delete listener is bound only in normal mode. In select mode the icon is GONE,
			// so it cannot receive taps.
			viewHolder.iv_delete.setOnClickListener(new DefaultOnClickListener() {
				@Override
				public void doOnClick(View v) {
					// Without a listener, delete taps do nothing.
					if(itemClickListener != null) {
						itemClickListener.onDeleteItem(v, position);
					}
				}
			});
		}
		return convertView;
	}
	
	private static final class ViewHolder {
		TextView bankName;
		TextView accountInfo;
		ImageView iv_delete;
		RadioButton cb_choose;
	}
}
