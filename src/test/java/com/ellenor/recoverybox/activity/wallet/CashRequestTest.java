/*
 * Walks a withdrawal by a freshly registered user: set the cash password, pick a bank card, enter
 * an amount and confirm with the password. newUserWithCashAndCard prepares the account through
 * AsyncHelper calls and stores the new card's id in cardId, so each test calls it before anything
 * else. The first test drives the real card list screen and relays its result. The second fakes
 * the card pick with a result intent and checks the order of the validation messages.
 */
package com.ellenor.recoverybox.activity.wallet;

import static com.ellenor.recoverybox.TestSupport.click;
import static com.ellenor.recoverybox.TestSupport.text;
import static com.ellenor.recoverybox.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyrotro.util.async.entity.StringEntity;
import com.ellenor.recoverybox.MainActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.TestSupport;
import com.ellenor.recoverybox.activity.mine.BankCardManActivity;
import com.ellenor.recoverybox.util.async.AsyncHelper;
import com.ellenor.recoverybox.util.async.BaseAsyncUICallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Withdrawal by a freshly registered user holding 2.00 元 (one opened box) and one bank card. */
@RunWith(RobolectricTestRunner.class)
public class CashRequestTest {

	/**
	 * PASS is the login password given at registration, and CASH_PASS is the cash password each
	 * test sets.
	 */
	private static final String PASS = "123456";
	private static final String CASH_PASS = "654321";

	@Test
	public void setCashPasswordPickCardAndApply() {
		String mobile = newUserWithCashAndCard();
		CashRequestActivity activity = open();
		// Without a cash password the screen shows the set-password panel and hides the request
		// panel.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rll_set_cash_req_pass).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rll_cash_req).getVisibility());
		click(activity, R.id.tv_get_v_code);
		type(activity, R.id.et_u_certify_code, TestSupport.smsCode(mobile));
		type(activity, R.id.et_u_cash_pass, CASH_PASS);
		// A repeat that differs must be refused before the password is set.
		type(activity, R.id.et_u_cash_pass_repeate, "000000");
		click(activity, R.id.btn_set_cash_pass);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_u_cash_pass_repeate, CASH_PASS);
		click(activity, R.id.btn_set_cash_pass);
		// Once the password is set, the two panels swap.
		assertEquals(View.GONE, activity.findViewById(R.id.rll_set_cash_req_pass).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rll_cash_req).getVisibility());

		click(activity, R.id.tv_select_bank_card);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		BankCardManActivity cards = Robolectric.buildActivity(BankCardManActivity.class, pick).setup().get();
		TestSupport.settle();
		ListView list = cards.findViewById(R.id.lv_card_list);
		// The first row's checkbox is clicked through a view built by the adapter, and iv_add then
		// finishes the list with that choice as its result.
		list.getAdapter().getView(0, null, list).findViewById(R.id.cb_choose).performClick();
		click(cards, R.id.iv_add);
		assertTrue(cards.isFinishing());
		// The card screen's result intent is delivered to the request screen by hand, because the
		// two activities were built separately.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
		assertEquals("中国银行", text(activity, R.id.tv_b_name));
		assertEquals("王小明", text(activity, R.id.tv_b_kaihuren));

		type(activity, R.id.et_req_num, "1.5");
		// A valid amount and a chosen card open the password dialog cover instead of submitting at
		// once.
		click(activity, R.id.btn_submit);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rll_dialog_cover).getVisibility());
		type(activity, R.id.et_cash_check_pass, CASH_PASS);
		click(activity, R.id.btn_do_cash_check);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// The home screen refreshes the stored profile; the wallet then shows the rest.
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.settle();
		// Taking 1.5 from 2.00 leaves 0.50, shown with the currency suffix once the home screen
		// has refreshed the stored profile.
		assertEquals("0.50元", text(WalletTest.wallet(), R.id.tv_cash));
	}

	/** The amount is checked before the card; a wrong cash password or too large an amount is refused. */
	@Test
	public void amountCardAndPasswordChecks() {
		String mobile = newUserWithCashAndCard();
		// The cash password is set directly here with null callbacks, so the screen opens on the
		// request panel.
		AsyncHelper.sendVerifyCode("TAG_TEST", mobile, "2", null);
		TestSupport.settle();
		AsyncHelper.setCashPassword("TAG_TEST", TestSupport.smsCode(mobile), CASH_PASS, null);
		TestSupport.settle();
		CashRequestActivity activity = open();
		click(activity, R.id.btn_submit);
		assertEquals("请先输入提现金额", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_req_num, "1");
		click(activity, R.id.btn_submit);
		assertEquals("请先选择提现银行卡", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.rll_dialog_cover).getVisibility());

		click(activity, R.id.tv_select_bank_card);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("key_ex_bank_card_id", cardId));
		click(activity, R.id.btn_submit);
		type(activity, R.id.et_cash_check_pass, "000000");
		click(activity, R.id.btn_do_cash_check);
		assertEquals("提现密码错误", ShadowToast.getTextOfLatestToast());
		// 5 exceeds the 2.00 balance, so even with the right password the amount is refused.
		type(activity, R.id.et_req_num, "5");
		type(activity, R.id.et_cash_check_pass, CASH_PASS);
		click(activity, R.id.btn_do_cash_check);
		assertEquals("提现金额超过当前余额", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// A fresh login shows that the refused requests left the balance untouched.
		assertEquals("2.00", TestSupport.login(mobile, PASS).getData().getCash());
	}

	/**
	 * Written by the addBankCard callback and read when the card pick is faked. JUnit builds a new
	 * instance for each test, so the value never carries over.
	 */
	private String cardId;

	/** Registers, opens box BOX0001 (2.00 元) and adds a card, then logs in again to store the cash. */
	private String newUserWithCashAndCard() {
		String mobile = TestSupport.newAccount(PASS);
		TestSupport.login(mobile, PASS);
		// openBox and addBankCard share one settle, so cardId is filled only after that call.
		AsyncHelper.openBox("TAG_TEST", "BOX0001", null);
		AsyncHelper.addBankCard("TAG_TEST", "中国银行", "上海分行", "6217000000005678", "王小明",
				new BaseAsyncUICallback<StringEntity>() {
					@Override
					public void onExcuteSuccess(StringEntity result) {
						cardId = result.getData();
					}
				});
		TestSupport.settle();
		TestSupport.login(mobile, PASS);
		return mobile;
	}

	private static CashRequestActivity open() {
		CashRequestActivity activity = Robolectric.buildActivity(CashRequestActivity.class).setup().get();
		TestSupport.settle();
		return activity;
	}

}
