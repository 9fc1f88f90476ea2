/*
 * Callbacks a list gives its owner: one fires when an item's name is tapped, the other when its
 * delete control is tapped.
 */
package com.ellenor.recoverybox.interfaces;

import android.view.View;

public interface ItemClickListener {
	/**
	 * 名称点击
	 * @param view
	 * @param position
	 */
	public void onItemSelected(View view, int position);
	
	/**
	 * 删除点击
	 * @param view
	 * @param position
	 */
	public void onDeleteItem(View view, int position);
}
