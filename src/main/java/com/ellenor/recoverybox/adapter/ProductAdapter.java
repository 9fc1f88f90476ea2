/*
 * Supplies product rows from the list passed to the constructor, each showing the name, a cost
 * line built from the jifeng value, and an image loaded from the product's pic URL. It has no
 * update method and no click handling. Callers change the shared list and call
 * notifyDataSetChanged themselves.
 */
package com.ellenor.recoverybox.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotro.util.ViewFindUtils;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.entity.ProductData;
import com.ellenor.recoverybox.util.async.AsyncHelper;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ProductData> dataList;

	public ProductAdapter(Context context, ArrayList<ProductData> dataList) {
		this.context = context;
		this.dataList = dataList;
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
		// Every row reports id 0, so no stable ids are offered.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates and caches a ViewHolder only when no recycled view is given; otherwise it
		// reuses the tagged holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product, null);

			viewHolder = new ViewHolder();
			viewHolder.tv_product_name = ViewFindUtils.find(convertView, R.id.tv_product_name);
			viewHolder.tv_product_cost = ViewFindUtils.find(convertView, R.id.tv_product_cost);
			viewHolder.iv_product = ViewFindUtils.find(convertView, R.id.iv_product);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ProductData product = dataList.get(position);
		viewHolder.tv_product_name.setText(product.getProductName());
		// The label is followed by the raw jifeng value, e.g. 200 gives the label plus "200".
		viewHolder.tv_product_cost.setText("兑换绿色环保积分：" + product.getJifeng());
		// The image is requested on every bind so a recycled view gets the current product's
		// picture. Unlike the wallet avatar, no default drawable is passed.
		AsyncHelper.syncLoadImg(context, viewHolder.iv_product, product.getPic());
		return convertView;
	}

	private static final class ViewHolder {
		ImageView iv_product;
		TextView tv_product_name;
		TextView tv_product_cost;
	}
}
