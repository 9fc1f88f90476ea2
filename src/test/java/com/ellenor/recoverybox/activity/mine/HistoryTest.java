/*
 * Tests the exchange, recycling-order and cash history screens, which share layout ids. Each
 * screen has a pull-to-refresh list and a detail dialog cover that a row tap opens and that the
 * close button or Back hides. The @Before login gives every screen the demo account's data, and
 * open builds a screen and settles its first load. assertPaging runs one pull sequence on each
 * screen, using a function that extracts a row's id so the order of rows can be compared.
 */
package com.ellenor.recoverybox.activity.mine;

import static com.ellenor.recoverybox.TestSupport.text;
import static com.ellenor.recoverybox.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.TestSupport;
import com.ellenor.recoverybox.entity.CashLogData;
import com.ellenor.recoverybox.entity.ExchangeLogData;
import com.ellenor.recoverybox.entity.OrderLogData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * Exchange, recycling order and cash histories: paged lists, the detail dialog of a row, the call.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	@Before
	public void login() {
		TestSupport.loginDemo();
	}

	@Test
	public void exchangeHistoryShowsDetailOfClickedRow() {
		Activity activity = open(HistoryExchangeActivity.class);
		ListView lv = list(activity);
		assertTrue(rows(lv) >= 2);
		// Row 1 is used so the dialog is shown to hold the clicked row's data, not row 0's.
		ExchangeLogData row = (ExchangeLogData) clickRow(lv, 1);
		assertEquals(View.VISIBLE, dialog(activity).getVisibility());
		assertEquals(row.getExchangeId(), text(activity, R.id.tv_id));
		assertEquals(row.getProductName(), text(activity, R.id.tv_product));
		assertEquals(row.getNumber(), text(activity, R.id.tv_number));
		activity.findViewById(R.id.iv_dialog_close).performClick();
		assertEquals(View.GONE, dialog(activity).getVisibility());
	}

	@Test
	public void orderHistoryShowsDetailAndDialsUs() {
		Activity activity = open(HistoryOrderActivity.class);
		ListView lv = list(activity);
		assertTrue(rows(lv) >= 2);
		OrderLogData row = (OrderLogData) clickRow(lv, 1);
		assertEquals(View.VISIBLE, dialog(activity).getVisibility());
		assertEquals(row.getItemName(), text(activity, R.id.tv_item_cate));
		// The number and unit are joined without a space, and the cash takes a yuan suffix.
		assertEquals(row.getNumber() + row.getUnit(), text(activity, R.id.tv_number));
		assertEquals(row.getCash() + "元", text(activity, R.id.tv_cash));

		// The phone icon starts the dialer with a number; only the action and data are checked.
		activity.findViewById(R.id.iv_phone_call).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02155550100", dial.getDataString());
	}

	@Test
	public void cashHistoryShowsDetailOfClickedRow() {
		Activity activity = open(HistoryCashActivity.class);
		ListView lv = list(activity);
		assertTrue(rows(lv) >= 2);
		CashLogData row = (CashLogData) clickRow(lv, 1);
		assertEquals(View.VISIBLE, dialog(activity).getVisibility());
		assertEquals(row.getCashId(), text(activity, R.id.tv_id));
		assertEquals(row.getStatusTips(), text(activity, R.id.tv_status));
	}

	/** Back first closes an open detail dialog and leaves the screen open. */
	@Test
	public void backClosesDetailDialogFirst() {
		for (Class<? extends Activity> screen : Arrays.asList(HistoryExchangeActivity.class,
				HistoryOrderActivity.class, HistoryCashActivity.class)) {
			Activity activity = open(screen);
			clickRow(list(activity), 0);
			assertEquals(View.VISIBLE, dialog(activity).getVisibility());
			// A true return means the Back press was used to close the dialog.
			assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertEquals(screen.getSimpleName(), View.GONE, dialog(activity).getVisibility());
			// The screen itself stays open.
			assertFalse(activity.isFinishing());
		}
	}

	/**
	 * Pull down reloads page 1 in place of the list; pull up appends the next page, also when the pull
	 * before it failed.
	 */
	@Test
	public void pullDownReplacesAndPullUpAppends() throws Exception {
		// Each screen has its own list URL field name, so offline fails only that screen's
		// request.
		assertPaging(HistoryExchangeActivity.class, "URL_GET_EXCHANGE_LIST", o -> ((ExchangeLogData) o).getExchangeId());
		assertPaging(HistoryOrderActivity.class, "URL_GET_ORDER_LIST", o -> ((OrderLogData) o).getOrderId());
		assertPaging(HistoryCashActivity.class, "URL_GET_CASH_LIST", o -> ((CashLogData) o).getCashId());
	}

	private static void assertPaging(Class<? extends Activity> screen, String urlField, Function<Object, String> id)
			throws Exception {
		Activity activity = open(screen);
		PullToRefreshListView view = activity.findViewById(R.id.ptf_lv_exchange);
		ListView lv = view.getRefreshableView();
		List<String> all = ids(lv, id);
		// getDeclaredField finds pageSize only if it is declared on the screen class itself, not
		// in a superclass.
		Field pageSize = screen.getDeclaredField("pageSize");
		pageSize.setAccessible(true);
		// Set after the first load, so all holds the ids of the full first load.
		pageSize.setInt(activity, 2);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = TestSupport.refreshListener(view);

		listener.onPullDownToRefresh(view);
		TestSupport.settle();
		assertEquals(screen.getSimpleName(), 2, rows(lv));
		TestSupport.offline(urlField, () -> {
			listener.onPullUpToRefresh(view);
			TestSupport.settle();
		});
		// A failed pull up leaves the two rows untouched.
		assertEquals(screen.getSimpleName(), 2, rows(lv));
		listener.onPullUpToRefresh(view);
		TestSupport.settle();
		// Page two's size depends on server data, so only growth beyond two rows is required.
		assertTrue(screen.getSimpleName(), rows(lv) > 2);
		// The rows must equal the start of the full load, in order and without repeats; four rows
		// must match the first four ids of all.
		assertEquals(screen.getSimpleName(), all.subList(0, rows(lv)), ids(lv, id));
		listener.onPullDownToRefresh(view);
		TestSupport.settle();
		assertEquals(screen.getSimpleName(), 2, rows(lv));
	}

	private static List<String> ids(ListView lv, Function<Object, String> id) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < rows(lv); i++) {
			// The header count is skipped so only data items are read.
			ids.add(id.apply(lv.getItemAtPosition(lv.getHeaderViewsCount() + i)));
		}
		return ids;
	}

	private static Activity open(Class<? extends Activity> screen) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		TestSupport.settle();
		return activity;
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.ptf_lv_exchange)).getRefreshableView();
	}

	/** Clicks a data row as the list reports it (header rows counted) and waits for the detail. */
	private static Object clickRow(ListView lv, int row) {
		// Header rows come before data rows, so the header count is added to the data index.
		int position = lv.getHeaderViewsCount() + row;
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
		TestSupport.settle();
		// Returns the clicked data item so the caller can compare the dialog's text with it.
		return lv.getItemAtPosition(position);
	}

	private static View dialog(Activity activity) {
		// The detail cover is GONE while no detail dialog is open.
		return activity.findViewById(R.id.rll_dialog_cover);
	}
}
