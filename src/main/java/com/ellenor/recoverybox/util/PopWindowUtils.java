/*
 * Builds two popup windows over a BaseActivity. One is a drop-down menu anchored under a view. The
 * other is a full-window confirm dialog that reports OK or cancel through DialogClickListener.
 * Both inflate a layout, make the popup focusable and closable by an outside touch, and wire their
 * buttons with DefaultOnClickListener. Both do nothing when the activity is null. Every button
 * dismisses the popup before it acts, so the popup does not stay open over a new screen.
 */
package com.ellenor.recoverybox.util;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.activity.mine.MineActivity;
import com.ellenor.recoverybox.activity.setting.SettingActivity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;

public class PopWindowUtils {

	public static void showTopMenu(final BaseActivity context, View view) {
		if (context != null) {

			final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_more_menu, null);

			// The last argument (true) makes the popup focusable, so it receives key events and a
			// back press closes it.
			final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			// An empty background drawable is set because, on older Android releases, a
			// PopupWindow without a background ignores outside touches and back presses.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			contentView.findViewById(R.id.rll_setting).setOnClickListener(new DefaultOnClickListener() {

				@Override
				public void doOnClick(View v) {
					popupWindow.dismiss();
					context.startActivity(SettingActivity.class, false);
				}
			});

			contentView.findViewById(R.id.rll_me).setOnClickListener(new DefaultOnClickListener() {

				@Override
				public void doOnClick(View v) {
					popupWindow.dismiss();
					context.startActivity(MineActivity.class, false);
				}
			});

			contentView.findViewById(R.id.rll_garbage).setOnClickListener(new DefaultOnClickListener() {

				@Override
				public void doOnClick(View v) {
					// This entry shows a toast and closes the menu but opens no screen.
					context.toast(R.string.msg_function_cooming_soon);
					popupWindow.dismiss();
				}
			});

			// Shown below the anchor view and aligned to its left edge.
			popupWindow.showAsDropDown(view);
		}
	}

	public static void showConfirmDialog(BaseActivity context, String title, String msg, final DialogClickListener dialogClickListener) {
		if (context != null) {

			final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_confirm_dialog, null);

			// MATCH_PARENT in both directions makes the popup cover the window, so touches behind
			// the dialog land on its content.
			final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			// A null or empty title falls back to a default heading.
			if (TextUtils.isEmpty(title)) {
				title = "确认";
			}

			((TextView) contentView.findViewById(R.id.tv_title)).setText(title);
			((TextView) contentView.findViewById(R.id.tv_msg)).setText(msg);

			contentView.findViewById(R.id.btn_cancle).setOnClickListener(new DefaultOnClickListener() {

				@Override
				public void doOnClick(View v) {
					// Dismissing first lets the callback open another popup or screen without this
					// one on top. With a null listener the button just closes the dialog.
					popupWindow.dismiss();
					if (dialogClickListener != null)
						dialogClickListener.onClickCancle();
				}
			});

			contentView.findViewById(R.id.btn_ok).setOnClickListener(new DefaultOnClickListener() {

				@Override
				public void doOnClick(View v) {
					popupWindow.dismiss();
					if (dialogClickListener != null)
						dialogClickListener.onClickOk();
				}
			});

			// Placed at (0, 0) on the decor view with no gravity, which is the window's top-left
			// corner; the full-size popup needs this.
			popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
		}
	}

	/**
	 * Receives the confirm dialog's outcome. Each method runs after the dialog has already been
	 * dismissed.
	 */
	public interface DialogClickListener {
		public void onClickOk();

		public void onClickCancle();
	}

}
