/*
 * Handles JPush broadcasts and ignores every action except an opened notification. For that action
 * it reads the notification's JSON extras for a command and an order id. Command "1" opens the
 * order history screen with that id and a from-push flag.
 */
package com.ellenor.recoverybox.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.ellenor.recoverybox.activity.mine.HistoryOrderActivity;
import com.ellenor.recoverybox.util.Constants;

import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

			// 命令 1：订单状态

			String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			// Starts at "-1" so that unreadable or missing extras match no command. An object that
			// parses but has no "command" key falls back to "1" instead, and so still opens the
			// history screen.
			String command = "-1";
			String orderId = "";
			try {
				JSONObject exObj = new JSONObject(extra);
				command = exObj.optString("command", "1");
				orderId = exObj.optString("orderId", "");
			} catch (Exception e) {
			}

			if ("1".equals(command)) {
				Intent i = new Intent(context, HistoryOrderActivity.class);
				// NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP
				// brings an existing history screen forward instead of stacking another one.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra(Constants.KEY_EX_ORDER_ID, orderId);
				i.putExtra(Constants.KEY_EX_IS_FROM_PUSH, true);
				context.startActivity(i);
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
		}
	}

}
