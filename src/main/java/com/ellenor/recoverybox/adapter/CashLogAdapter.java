/*
 * Supplies cash-log rows from the list passed to the constructor. Each row shows a formatted time,
 * a formatted card number, the amount with "元" and a status text. The status text's color depends
 * on the status code, and only the first row shows tv_line_cover. Rows are always read from the
 * constructor's list, so changes to that list are what appear after a refresh.
 */
package com.ellenor.recoverybox.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrotro.util.ViewFindUtils;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.entity.CashLogData;
import com.ellenor.recoverybox.util.CommUtils;

import java.util.ArrayList;

public class CashLogAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CashLogData> cashLogList;

	public CashLogAdapter(Context context, ArrayList<CashLogData> dataList) {
		this.context = context;
		this.cashLogList = dataList;
	}

	/**
	 * Calls notifyDataSetChanged only when the argument is non-null. Rows keep coming from the
	 * list stored in the constructor.
	 */
	public void updateDataList(ArrayList<CashLogData> dataList) {
		if (dataList != null) {
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return cashLogList.size();
	}

	@Override
	public Object getItem(int position) {
		return cashLogList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates and caches a ViewHolder only when no recycled view is given; otherwise it
		// reuses the tagged holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cash, null);

			viewHolder = new ViewHolder();
			viewHolder.tv_cash_card = ViewFindUtils.find(convertView, R.id.tv_cash_card);
			viewHolder.tv_cash_time = ViewFindUtils.find(convertView, R.id.tv_cash_time);
			viewHolder.tv_cash_amount = ViewFindUtils.find(convertView, R.id.tv_cash_amount);
			viewHolder.tv_status_tips = ViewFindUtils.find(convertView, R.id.tv_status_tips);
			viewHolder.tv_line_cover = ViewFindUtils.find(convertView, R.id.tv_line_cover);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CashLogData data = cashLogList.get(position);
		// The time and the card number both go through CommUtils helpers before display.
		viewHolder.tv_cash_time.setText(CommUtils.formatDateStr(data.getCashTime()));
		viewHolder.tv_cash_card.setText(CommUtils.getFormatCardNo(data.getBankCardNo()));
		viewHolder.tv_cash_amount.setText(data.getCash() + "元");
		viewHolder.tv_status_tips.setText(data.getStatusTips());
		// Only position 0 shows tv_line_cover. Setting it both ways keeps recycled rows from
		// showing it.
		viewHolder.tv_line_cover.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		// Status "2" is shown in orange, "9" in red, and any other value, including null, in the
		// default color. The color is set on every bind because a recycled row keeps its last
		// color.
		if ("2".equals(data.getStatus())) {
			viewHolder.tv_status_tips.setTextColor(context.getResources().getColor(R.color.text_color_orange));
		} else if ("9".equals(data.getStatus())) {
			viewHolder.tv_status_tips.setTextColor(context.getResources().getColor(R.color.text_color_red));
		} else {
			viewHolder.tv_status_tips.setTextColor(context.getResources().getColor(R.color.default_text_color));
		}
		return convertView;
	}

	private static final class ViewHolder {
		TextView tv_cash_card;
		TextView tv_cash_time;
		TextView tv_cash_amount;
		TextView tv_status_tips;
		TextView tv_line_cover;
	}
}
