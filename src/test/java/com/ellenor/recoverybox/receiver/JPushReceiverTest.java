/*
 * Feeds JPushReceiver a notification-opened broadcast whose extra is a JSON string holding a
 * command and an order id. Command "1" makes the receiver start the order history screen, which
 * fetches the order and shows it in its dialog cover. Other commands start nothing. opened()
 * builds the broadcast intent. app is the Robolectric application, used both as the receiver's
 * context and as the place where started activities are recorded.
 */
package com.ellenor.recoverybox.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ellenor.recoverybox.MainActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.TestSupport;
import com.ellenor.recoverybox.activity.mine.HistoryOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void openedOrderNotificationShowsTheOrderAndBackGoesHome() {
		TestSupport.loginDemo();
		// The receiver is called directly with the application as context, so the intent it starts
		// is recorded on the application shadow.
		new JPushReceiver().onReceive(app, opened("{\"command\":\"1\",\"orderId\":\"1\"}"));
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(HistoryOrderActivity.class.getName(), sent.getComponent().getClassName());

		HistoryOrderActivity orders = Robolectric.buildActivity(HistoryOrderActivity.class, sent).setup().get();
		TestSupport.settle();
		// The order detail cover opens at once, filled from the backend's record for order 1.
		assertEquals(View.VISIBLE, orders.findViewById(R.id.rll_dialog_cover).getVisibility());
		assertEquals("R20240301093000001", ((TextView) orders.findViewById(R.id.tv_id)).getText().toString());
		assertEquals("废纸", ((TextView) orders.findViewById(R.id.tv_item_cate)).getText().toString());

		// Back from a screen opened by a notification goes to the home screen instead of only
		// closing.
		orders.findViewById(R.id.iv_back).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
		assertTrue(orders.isFinishing());
	}

	@Test
	public void otherCommandsOpenNothing() {
		new JPushReceiver().onReceive(app, opened("{\"command\":\"2\",\"orderId\":\"1\"}"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private static Intent opened(String extra) {
		// The action marks a notification the user opened, and the JSON string travels in the push
		// library's extra field.
		return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra);
	}
}
