/*
 * Supplies order-log rows from the list passed to the constructor. Each row shows a formatted
 * time, the item with its count and unit, the flag text, and the jifen and cash values, each
 * prefixed with "+". Only the first row shows tv_line_cover. No status coloring is applied, and
 * rows are always read from the constructor's list.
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
import com.ellenor.recoverybox.entity.OrderLogData;
import com.ellenor.recoverybox.util.CommUtils;

import java.util.ArrayList;

public class OrderLogAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<OrderLogData> orderLogList;

	public OrderLogAdapter(Context context, ArrayList<OrderLogData> dataList) {
		this.context = context;
		this.orderLogList = dataList;
	}

	/**
	 * Calls notifyDataSetChanged only when the argument is non-null. Rows still come from the
	 * constructor's list.
	 */
	public void updateDataList(ArrayList<OrderLogData> dataList) {
		if (dataList != null) {
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return orderLogList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderLogList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);

			viewHolder = new ViewHolder();
			viewHolder.tv_order_time = ViewFindUtils.find(convertView, R.id.tv_order_time);
			viewHolder.tv_order_tips = ViewFindUtils.find(convertView, R.id.tv_order_tips);
			viewHolder.tv_flag_tips = ViewFindUtils.find(convertView, R.id.tv_flag_tips);
			viewHolder.tv_order_jifen = ViewFindUtils.find(convertView, R.id.tv_order_jifen);
			viewHolder.tv_order_amount = ViewFindUtils.find(convertView, R.id.tv_order_amount);
			viewHolder.tv_line_cover = ViewFindUtils.find(convertView, R.id.tv_line_cover);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		OrderLogData data = orderLogList.get(position);
		viewHolder.tv_order_time.setText(CommUtils.formatDateStr(data.getOrderTime()));
		// Concatenated with no separators, e.g. "Paper", "5" and "kg" give "Paper5kg".
		viewHolder.tv_order_tips.setText(data.getItemName() + data.getNumber() + data.getUnit());
		viewHolder.tv_flag_tips.setText(data.getFlagTips());
		// Always prefixed with "+" whatever the value, e.g. jifen 10 and cash 2.5 give "+10分" and
		// "+2.5元".
		viewHolder.tv_order_jifen.setText("+" + data.getJifen() + "分");
		viewHolder.tv_order_amount.setText("+" + data.getCash() + "元");
		// Only position 0 shows tv_line_cover; it is set both ways because rows are recycled.
		viewHolder.tv_line_cover.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static final class ViewHolder {
		TextView tv_order_time;
		TextView tv_order_tips;
		TextView tv_flag_tips;
		TextView tv_order_jifen;
		TextView tv_order_amount;
		TextView tv_line_cover;
	}
}
