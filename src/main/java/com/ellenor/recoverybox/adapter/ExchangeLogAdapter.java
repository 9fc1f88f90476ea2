/*
 * Supplies exchange-log rows from the list passed to the constructor. Each row shows a formatted
 * date, a product line with its quantity, and a status text colored by the status code. Only the
 * first row shows tv_line_cover. Rows are always read from the constructor's list, so the caller
 * changes that list and then refreshes.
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
import com.ellenor.recoverybox.entity.ExchangeLogData;
import com.ellenor.recoverybox.util.CommUtils;

import java.util.ArrayList;

public class ExchangeLogAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ExchangeLogData> exchangeLogList;

	public ExchangeLogAdapter(Context context, ArrayList<ExchangeLogData> dataList) {
		this.context = context;
		this.exchangeLogList = dataList;
	}

	/**
	 * Calls notifyDataSetChanged only when the argument is non-null. Rows still come from the
	 * constructor's list.
	 */
	public void updateDataList(ArrayList<ExchangeLogData> dataList) {
		if (dataList != null) {
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return exchangeLogList.size();
	}

	@Override
	public Object getItem(int position) {
		return exchangeLogList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_exchange, null);

			viewHolder = new ViewHolder();
			viewHolder.tv_exchange_date = ViewFindUtils.find(convertView, R.id.tv_exchange_date);
			viewHolder.tv_exchange_product = ViewFindUtils.find(convertView, R.id.tv_exchange_product);
			viewHolder.tv_status_tips = ViewFindUtils.find(convertView, R.id.tv_status_tips);
			viewHolder.tv_line_cover = ViewFindUtils.find(convertView, R.id.tv_line_cover);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ExchangeLogData data = exchangeLogList.get(position);
		viewHolder.tv_exchange_date.setText(CommUtils.formatDateStr(data.getExchangeTime()));
		// There is no space before the "x", e.g. product "Bag" with number 3 gives "兑换 Bagx3".
		viewHolder.tv_exchange_product.setText("兑换 " + data.getProductName() + "x" + data.getNumber());
		viewHolder.tv_status_tips.setText(data.getStatusTips());
		// Only position 0 shows tv_line_cover; it is set both ways because rows are recycled.
		viewHolder.tv_line_cover.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		// There are only two colors. Status "2" is orange, and anything else, including null, is
		// red.
		if ("2".equals(data.getStatus())) {
			viewHolder.tv_status_tips.setTextColor(context.getResources().getColor(R.color.text_color_orange));
		} else {
			viewHolder.tv_status_tips.setTextColor(context.getResources().getColor(R.color.text_color_red));
		}
		return convertView;
	}

	private static final class ViewHolder {
		TextView tv_exchange_date;
		TextView tv_exchange_product;
		TextView tv_status_tips;
		TextView tv_line_cover;
	}
}
