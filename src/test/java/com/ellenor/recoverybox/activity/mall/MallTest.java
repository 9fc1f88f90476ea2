/*
 * Covers the mall tab and the purchase flow. It checks the points banner and type menu of
 * MainMenuActivity, filtering products by type and opening GoodsActivity, and pull-to-refresh
 * paging in MallFragment. It also checks the quantity stepper and cost in GoodsActivity, and
 * checkout in MallBalanceActivity with an address picked from AddressManActivity. Every test logs
 * in the demo account first, since the screens read that session. openMall builds the menu on the
 * mall tab and drains the looper twice so the default type's products are present. Extras are
 * passed under literal key strings, which must match the keys the screens read.
 */
package com.ellenor.recoverybox.activity.mall;

import static com.ellenor.recoverybox.TestSupport.text;
import static com.ellenor.recoverybox.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ellenor.recoverybox.MainMenuActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.TestSupport;
import com.ellenor.recoverybox.activity.mine.AddressManActivity;
import com.ellenor.recoverybox.entity.AddressData;
import com.ellenor.recoverybox.entity.ProductData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Mall tab, product screen and checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	@Test
	public void mallShowsPointsTypesAndOpensProductOfPickedType() {
		// Points come from the login reply, so the banner check does not depend on a fixed value.
		String jifen = TestSupport.loginDemo().getData().getJifeng();
		MainMenuActivity activity = openMall();
		assertEquals("你目前绿色环保积分：" + jifen + "分", text(activity, R.id.tv_u_jifen));
		ViewGroup menu = activity.findViewById(com.cyrotro.alib.R.id.radioGroup);
		// The demo data gives three type buttons, and three products for the type checked first.
		assertEquals(3, menu.getChildCount());
		assertEquals("文具办公", ((RadioButton) menu.getChildAt(1)).getText().toString());
		ListView lv = list(activity);
		assertEquals(3, rows(lv));

		// Clicking the second type reloads the list with that type's products, two of them.
		menu.getChildAt(1).performClick();
		TestSupport.settle();
		assertEquals(2, rows(lv));
		// The second data row sits after any header rows, so the header count is added.
		int position = lv.getHeaderViewsCount() + 1;
		ProductData product = (ProductData) lv.getItemAtPosition(position);
		assertEquals("环保中性笔套装", product.getProductName());
		// A freshly built row view stands in for the tapped one; the started intent carries the
		// product id as a string.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5", next.getStringExtra("key_ex_product_id"));
	}

	/** Pull down reloads page 1 of the type in place of the list; pull up appends the next page. */
	@Test
	public void productsPullDownReplacesAndPullUpAppends() throws Exception {
		TestSupport.loginDemo();
		MainMenuActivity activity = openMall();
		// The fragment is reached through its container; its private pageSize is set to 2 before
		// any pull, so three products split into pages of 2 and 1.
		Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.rll_top_container);
		Field pageSize = MallFragment.class.getDeclaredField("pageSize");
		pageSize.setAccessible(true);
		pageSize.setInt(fragment, 2);
		PullToRefreshListView view = activity.findViewById(R.id.ptf_lv_product);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = TestSupport.refreshListener(view);
		ListView lv = view.getRefreshableView();

		listener.onPullDownToRefresh(view);
		TestSupport.settle();
		assertEquals(2, rows(lv));
		listener.onPullUpToRefresh(view);
		TestSupport.settle();
		// Page two holds the one remaining product: 2 + 1 = 3 rows.
		assertEquals(3, rows(lv));
		listener.onPullDownToRefresh(view);
		TestSupport.settle();
		// Pull down drops the appended row and shows page one alone.
		assertEquals(2, rows(lv));
	}

	/** A pull after a failed first load shows what it gets instead of crashing. */
	@Test
	public void pullAfterFailedFirstLoadShowsItsPage() {
		TestSupport.loginDemo();
		// A one-element array lets the lambda store the activity, since captured locals must be
		// effectively final.
		MainMenuActivity[] mall = new MainMenuActivity[1];
		// The mall opens while the product list request fails, so the first load yields nothing.
		TestSupport.offline("URL_GET_PRODUCT_LIST", () -> mall[0] = openMall());
		PullToRefreshListView view = mall[0].findViewById(R.id.ptf_lv_product);
		TestSupport.refreshListener(view).onPullDownToRefresh(view);
		TestSupport.settle();
		// The pull must finish and show what its reply gave, zero rows here, instead of throwing.
		assertEquals(0, rows(view.getRefreshableView()));
	}

	/** Banner of the product's pictures; quantity 1 at least; exchange now costs points × number. */
	@Test
	public void goodsExchangeNowPassesQuantityAndCost() {
		TestSupport.loginDemo();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class)
				.putExtra("key_ex_product_id", "1");
		// setup runs the lifecycle through resume; settle then handles the product detail reply.
		GoodsActivity activity = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
		TestSupport.settle();
		// The banner's indicator group has one child per picture; product 1 has two.
		assertEquals(2, ((ViewGroup) activity.findViewById(com.cyrotro.alib.R.id.viewGroup)).getChildCount());
		assertEquals("环保购物袋", text(activity, R.id.tv_product_name));
		// This is the cost of a single item, before the quantity is applied.
		assertEquals("50", text(activity, R.id.tv_cost_jifen));

		// Minus at quantity 1 leaves 1, so the quantity never drops below one.
		activity.findViewById(R.id.iv_subtraction).performClick();
		assertEquals("1", text(activity, R.id.et_number));
		activity.findViewById(R.id.iv_plus).performClick();
		activity.findViewById(R.id.iv_plus).performClick();
		activity.findViewById(R.id.iv_plus).performClick();
		activity.findViewById(R.id.iv_subtraction).performClick();
		// Starting from 1, three pluses and one minus give 1 + 3 − 1 = 3.
		assertEquals("3", text(activity, R.id.et_number));

		activity.findViewById(R.id.btn_exchange_now).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MallBalanceActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("key_ex_product_id"));
		assertEquals("3", next.getStringExtra("key_ex_product_number"));
		assertEquals("环保购物袋 X3", next.getStringExtra("key_ex_product_name"));
		// Cost is points per item times quantity, 50 × 3 = 150, and the name gains " X3".
		assertEquals("150", next.getStringExtra("key_ex_product_cost"));

		// A typed quantity is what is ordered and what +/- step from; an emptied field counts as 1.
		TestSupport.type(activity, R.id.et_number, "5");
		activity.findViewById(R.id.btn_exchange_now).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals("5", next.getStringExtra("key_ex_product_number"));
		assertEquals("环保购物袋 X5", next.getStringExtra("key_ex_product_name"));
		// After typing 5 the order uses 5: 50 × 5 = 250.
		assertEquals("250", next.getStringExtra("key_ex_product_cost"));
		activity.findViewById(R.id.iv_subtraction).performClick();
		// Minus steps from the typed 5 to 4, not from the earlier 3.
		assertEquals("4", text(activity, R.id.et_number));
		TestSupport.type(activity, R.id.et_number, "");
		activity.findViewById(R.id.iv_plus).performClick();
		// An empty field counts as 1, so plus gives 2.
		assertEquals("2", text(activity, R.id.et_number));
	}

	@Test
	public void checkoutNeedsAddressThenExchangeDeductsPoints() {
		TestSupport.loginDemo();
		// The balance before checkout is read from a freshly opened mall, to compare against
		// afterwards.
		int before = points(openMall());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallBalanceActivity.class)
				.putExtra("key_ex_product_id", "1").putExtra("key_ex_product_number", "2")
				.putExtra("key_ex_product_name", "环保购物袋 X2").putExtra("key_ex_product_cost", "100");
		// The checkout shows name and cost straight from the extras, so no settle is needed before
		// these checks.
		MallBalanceActivity balance = Robolectric.buildActivity(MallBalanceActivity.class, intent).setup().get();
		assertEquals("环保购物袋 X2", text(balance, R.id.tv_goods_info));
		assertEquals("100", text(balance, R.id.tv_jifen_cost));
		balance.findViewById(R.id.btn_submit).performClick();
		// With no address chosen, submit is refused by a toast before any request is sent.
		assertEquals("请先指定收货地址", ShadowToast.getTextOfLatestToast());

		balance.findViewById(R.id.tv_select_address).performClick();
		// The picker is started for a result, and it is built from that same intent so it runs in
		// select mode.
		Intent pick = shadowOf(balance).getNextStartedActivityForResult().intent;
		AddressManActivity addresses = Robolectric.buildActivity(AddressManActivity.class, pick).setup().get();
		TestSupport.settle();
		ListView lv = addresses.findViewById(R.id.lv_address);
		AddressData address = (AddressData) lv.getItemAtPosition(0);
		// Ticking the first row and pressing iv_add confirms the choice in select mode and sets
		// RESULT_OK.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_choose).performClick();
		addresses.findViewById(R.id.iv_add).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
		// Robolectric does not pass results between separately built activities, so the picker's
		// result is handed back by hand.
		shadowOf(balance).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
		assertEquals(address.getAddress(), text(balance, R.id.tv_address));
		assertEquals(address.getLinkman(), text(balance, R.id.tv_person));

		balance.findViewById(R.id.btn_submit).performClick();
		TestSupport.settle();
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertTrue(balance.isFinishing());
		// A reopened mall reloads the banner; the points must have dropped by exactly the cost
		// extra, 100.
		assertEquals(before - 100, points(openMall()));
	}

	private static MainMenuActivity openMall() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class)
				.putExtra(MainMenuActivity.KEY_MENU, MainMenuActivity.V_MENU_MALL);
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
		// The first settle handles the replies to requests made during setup.
		TestSupport.settle();
		// the type menu checks its first type once it is laid out
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// A second settle handles the product request started by the delayed type check.
		TestSupport.settle();
		return activity;
	}

	private static int points(Activity mall) {
		// Removes every non-digit from the banner, leaving the points; a banner ending in "120分"
		// gives 120.
		return Integer.parseInt(text(mall, R.id.tv_u_jifen).replaceAll("\\D", ""));
	}

	private static ListView list(Activity activity) {
		// The product list sits inside the pull-to-refresh wrapper, so its inner ListView is
		// returned.
		return ((PullToRefreshListView) activity.findViewById(R.id.ptf_lv_product)).getRefreshableView();
	}
}
