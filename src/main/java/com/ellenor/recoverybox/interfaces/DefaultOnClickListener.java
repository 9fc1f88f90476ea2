/*
 * Click listener that blocks repeat taps: onClick disables the view, runs doOnClick, then
 * re-enables the view one second later.
 */
package com.ellenor.recoverybox.interfaces;

import android.view.View;

/**
 * 通用的点击监听，避免重复点击
 * 
 * 
 */
public abstract class DefaultOnClickListener implements View.OnClickListener {

	@Override
	@Deprecated
	public void onClick(final View v) {
		v.setEnabled(false);
		doOnClick(v);
		try {
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setEnabled(true);
				}
			}, 1000);
		} catch (Exception e) {
		}
	}

	public abstract void doOnClick(View v);

}
