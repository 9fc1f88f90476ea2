/*
 * Tests the bank card and delivery address screens: listing, adding with field checks, editing,
 * and deleting through a confirm pop-up. It also tests select mode, where CashRequestActivity or
 * MallBalanceActivity opens a manager and receives the ticked row. Most tests start from a fresh
 * account made by newUser, so lists hold only what the test seeds through AsyncHelper. The tests
 * rely on the managers reloading their lists on resume: each refresh is a pause and resume of the
 * controller, followed by TestSupport.settle. To check replies that arrive late, a screen is built
 * in steps through created, while TestSupport.holdBack keeps a request's job until
 * AsyncHelper.reTry releases it.
 */
package com.ellenor.recoverybox.activity.mine;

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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotro.util.async.AsyncTaskJob;
import com.cyrotro.util.async.entity.StringEntity;
import com.cyrotro.util.datepick.views.WheelView;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.TestSupport;
import com.ellenor.recoverybox.activity.mall.MallBalanceActivity;
import com.ellenor.recoverybox.activity.wallet.CashRequestActivity;
import com.ellenor.recoverybox.util.async.AsyncHelper;
import com.ellenor.recoverybox.util.async.BaseAsyncUICallback;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Bank cards and addresses: list, add, edit, delete, and picking one for a withdrawal or an order. */
@RunWith(RobolectricTestRunner.class)
public class CardAddressTest {

	@Test
	public void bankCardsListAddAndDelete() {
		newUser();
		// One card is seeded before the manager opens, so its list starts with one row.
		addCard("中国银行", "6217000000000005678", "李四");
		ActivityController<BankCardManActivity> man = Robolectric.buildActivity(BankCardManActivity.class).setup();
		TestSupport.settle();
		// Outside select mode, iv_add opens the add form.
		click(man.get(), R.id.iv_add);
		AddBankCardActivity add = next(man.get(), AddBankCardActivity.class);
		type(add, R.id.et_bank_name, "招商银行");
		type(add, R.id.et_sub_bank_name, "深圳分行");
		type(add, R.id.et_bank_num, "6225880000000009");
		click(add, R.id.btn_save);
		// With the account holder still empty, save is refused by a toast naming that field.
		assertEquals("开户人不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_bank_account, "王五");
		click(add, R.id.btn_save);
		TestSupport.settle();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// A successful save finishes the form.
		assertTrue(add.isFinishing());

		// Pause and resume make the manager reload and show the new card.
		man.pause().resume();
		TestSupport.settle();
		ListView list = man.get().findViewById(R.id.lv_card_list);
		assertEquals(2, list.getAdapter().getCount());
		// The new card is the second row, and that row joins the number and the holder with a
		// space.
		assertEquals("6225880000000009 王五", rowText(row(list, 1), R.id.tv_account_info));
		// Deletes the seeded card; confirm presses OK in the pop-up that the delete icon opens.
		clickView(row(list, 0).findViewById(R.id.iv_delete));
		confirm();
		TestSupport.settle();
		man.pause().resume();
		TestSupport.settle();
		assertEquals(1, list.getAdapter().getCount());
		// Only the card added through the form remains.
		assertEquals("招商银行", rowText(row(list, 0), R.id.tv_bank_name));
	}

	/** Select mode: confirming needs a ticked card; the withdrawal screen shows the one picked. */
	@Test
	public void withdrawalPicksACard() {
		newUser();
		addCard("中国银行", "6217000000000005678", "李四");
		addCard("招商银行", "6225880000000009", "王五");
		// The settle handles the screen's start-up replies before the picker opens.
		Activity cash = Robolectric.buildActivity(CashRequestActivity.class).setup().get();
		TestSupport.settle();
		pickSecondRow(cash, R.id.tv_select_bank_card, BankCardManActivity.class, R.id.lv_card_list,
				"请先勾选提现银行卡");
		assertEquals("招商银行", text(cash, R.id.tv_b_name));
		// The card number is shown in groups of four digits separated by spaces.
		assertEquals("6225 8800 0000 0009", text(cash, R.id.tv_b_account));
		assertEquals("王五", text(cash, R.id.tv_b_kaihuren));
	}

	@Test
	public void addressesAddEditDefaultAndDelete() {
		newUser();
		// Seeds one address with flag "1"; the later checks expect this first row to carry the
		// default label.
		addAddress("1", "101", "世纪大道1号", "张三", "1");
		ActivityController<AddressManActivity> man = Robolectric.buildActivity(AddressManActivity.class).setup();
		TestSupport.settle();
		click(man.get(), R.id.iv_add);
		// no picker before the area list has come; a city without areas is taken alone
		ActivityController<AddressEditActivity> opening = created(man.get(), AddressEditActivity.class);
		AsyncTaskJob areas = TestSupport.holdBack("getAreaList");
		AddressEditActivity edit = opening.start().postCreate(null).resume().visible().get();
		// A tap on the place field before the areas arrive shows an error toast and leaves the
		// picker hidden.
		click(edit, R.id.et_u_privnce);
		assertEquals("数据返回异常", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, edit.findViewById(R.id.rll_city_area).getVisibility());
		// Releasing the held job now delivers the area list.
		AsyncHelper.reTry(areas);
		TestSupport.settle();
		click(edit, R.id.et_u_privnce);
		((WheelView) edit.findViewById(R.id.wv_city)).setCurrentItem(2);
		// OK with the third city and no area chosen takes the city alone, so the field ends in a
		// trailing space.
		click(edit, R.id.btn_ok);
		assertEquals("苏州市 ", text(edit, R.id.et_u_privnce));
		// pickPlace overwrites that choice with the second city and its second area.
		pickPlace(edit, R.id.et_u_privnce);
		assertEquals("杭州市 滨江区", text(edit, R.id.et_u_privnce));
		type(edit, R.id.et_detail_address, "江南大道2号");
		type(edit, R.id.et_linkman, "李四");
		type(edit, R.id.et_phone, "13900000002");
		click(edit, R.id.btn_submit);
		TestSupport.settle();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		man.pause().resume();
		TestSupport.settle();
		ListView list = man.get().findViewById(R.id.lv_address);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("杭州市 滨江区 江南大道2号", rowText(row(list, 1), R.id.tv_address_info));
		// Only the seeded address shows the default label.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_default_label).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_default_label).getVisibility());

		// Clicking a row opens the edit form for that address.
		list.performItemClick(row(list, 1), 1, 0);
		// the address coming after the area list still turns the wheels to its place
		opening = created(man.get(), AddressEditActivity.class);
		// This time the address details are held, so they arrive after the area list.
		AsyncTaskJob details = TestSupport.holdBack("getAddressInfo");
		edit = opening.start().postCreate(null).resume().visible().get();
		TestSupport.settle();
		AsyncHelper.reTry(details);
		TestSupport.settle();
		// Both wheels must turn to index 1, the place chosen when this address was added.
		assertEquals(1, ((WheelView) edit.findViewById(R.id.wv_city)).getCurrentItem());
		assertEquals(1, ((WheelView) edit.findViewById(R.id.wv_area)).getCurrentItem());
		assertEquals("李四", text(edit, R.id.et_linkman));
		assertFalse(((CheckBox) edit.findViewById(R.id.cb_default_address)).isChecked());
		type(edit, R.id.et_linkman, "李小四");
		// Ticking default on this address should move the label to it from row 0; the reload below
		// checks both rows.
		click(edit, R.id.cb_default_address);
		click(edit, R.id.btn_submit);
		TestSupport.settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		man.pause().resume();
		TestSupport.settle();
		assertEquals("李小四 13900000002", rowText(row(list, 1), R.id.tv_user_info));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_default_label).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_default_label).getVisibility());

		list.performItemClick(row(list, 0), 0, 0);
		// Opened fully this time; the settle loads the row's details.
		edit = next(man.get(), AddressEditActivity.class);
		TestSupport.settle();
		// The trash icon asks for confirmation before deleting.
		click(edit, R.id.iv_trash);
		confirm();
		TestSupport.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		man.pause().resume();
		TestSupport.settle();
		assertEquals(1, list.getAdapter().getCount());
		// Only the edited address is left.
		assertEquals("李小四 13900000002", rowText(row(list, 0), R.id.tv_user_info));
	}

	/** Select mode: confirming needs a ticked address; the checkout shows the one picked. */
	@Test
	public void checkoutPicksAnAddress() {
		newUser();
		addAddress("1", "101", "世纪大道1号", "张三", "1");
		addAddress("2", "201", "文三路3号", "赵六", "2");
		// No settle here, because the checkout needs no reply before the picker opens.
		Activity order = Robolectric.buildActivity(MallBalanceActivity.class).setup().get();
		// The second address was seeded with city id 2, so its phone ends in 2 and its place is
		// the second city.
		pickSecondRow(order, R.id.tv_select_address, AddressManActivity.class, R.id.lv_address, "请先勾选地址");
		assertEquals("文三路3号", text(order, R.id.tv_address));
		assertEquals("杭州市 西湖区", text(order, R.id.tv_address_city));
		assertEquals("13900000002", text(order, R.id.tv_phone));
		assertEquals("赵六", text(order, R.id.tv_person));
	}

	/** Each form names the first empty field, and the address form asks for the place first. */
	@Test
	public void formsNameTheEmptyField() {
		// The demo login is enough because no form here is ever saved.
		TestSupport.loginDemo();
		AddBankCardActivity card = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		int[] cardFields = {R.id.et_bank_name, R.id.et_sub_bank_name, R.id.et_bank_num, R.id.et_bank_account};
		String[] cardToasts = {"开户行不能为空", "支行名称不能为空", "账号不能为空", "开户人不能为空"};
		// The fields are listed in the order the form checks them, matched one-to-one with their
		// toasts.
		checkEmptyFields(card, cardFields, cardToasts);

		AddressEditActivity address = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
		TestSupport.settle();
		type(address, R.id.et_detail_address, "江南大道2号");
		type(address, R.id.et_linkman, "李四");
		type(address, R.id.et_phone, "13900000002");
		click(address, R.id.btn_submit);
		// The place is checked before the typed fields, even when those are all filled.
		assertEquals("请先选择所在地", ShadowToast.getTextOfLatestToast());
		pickPlace(address, R.id.et_u_privnce);
		int[] addressFields = {R.id.et_detail_address, R.id.et_linkman, R.id.et_phone};
		String[] addressToasts = {"请先输入详细地址", "请先输入联系人", "请先输入联系方式"};
		checkEmptyFields(address, addressFields, addressToasts);
	}

	/** Empties one field at a time (the others filled) and submits: no request, the field's toast. */
	private static void checkEmptyFields(Activity form, int[] fields, String[] toasts) {
		// The card form saves with btn_save, the address form with btn_submit.
		int submit = form instanceof AddBankCardActivity ? R.id.btn_save : R.id.btn_submit;
		for (int i = 0; i < fields.length; i++) {
			for (int field : fields) {
				// Every field gets "1" except the one under test, so only that field can be
				// blamed; for i = 2 on the card form, only the account number is empty.
				type(form, field, field == fields[i] ? "" : "1");
			}
			click(form, submit);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			// The form staying open shows the submit was refused.
			assertFalse(form.isFinishing());
		}
	}

	/** Opens the city/area picker, turns the wheels to the second city and its second area, OK. */
	static void pickPlace(Activity activity, int field) {
		click(activity, field);
		// The field click must open the picker.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rll_city_area).getVisibility());
		((WheelView) activity.findViewById(R.id.wv_city)).setCurrentItem(1);
		((WheelView) activity.findViewById(R.id.wv_area)).setCurrentItem(1);
		click(activity, R.id.btn_ok);
		// OK must close the picker.
		assertEquals(View.GONE, activity.findViewById(R.id.rll_city_area).getVisibility());
	}

	/** Registers and logs in a new account (password TestSupport.DEMO_PASS); returns its mobile. */
	static String newUser() {
		// A new account gives empty card and address lists.
		String mobile = TestSupport.newAccount(TestSupport.DEMO_PASS);
		TestSupport.login(mobile, TestSupport.DEMO_PASS);
		return mobile;
	}

	private static void addCard(String bank, String no, String account) {
		// Seeds a card straight through AsyncHelper with a do-nothing callback, bypassing the
		// form.
		AsyncHelper.addBankCard("TAG_TEST", bank, "支行", no, account, new BaseAsyncUICallback<StringEntity>());
		TestSupport.settle();
	}

	private static void addAddress(String cityId, String areaId, String address, String linkman, String flag) {
		// The phone is "1390000000" followed by the city id, so city 2 gives 13900000002.
		AsyncHelper.addAddress("TAG_TEST", "", cityId, areaId, address, linkman, "1390000000" + cityId, flag,
				new BaseAsyncUICallback<StringEntity>());
		TestSupport.settle();
	}

	/** OK in the confirm pop-up. */
	private static void confirm() {
		// The confirm dialog is a PopupWindow, found as the latest one the application showed.
		clickView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_ok));
	}

	/**
	 * Completes the remaining lifecycle of the screen that was just started.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		return created(from, screen).start().postCreate(null).resume().visible().get();
	}

	/** The next screen, created only: the replies to the calls it made have not been handled yet. */
	private static <T extends Activity> ActivityController<T> created(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails early if the click started some other screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).create();
	}

	private static View row(ListView list, int position) {
		// Idles the main looper so the list lays out its children; getChildAt then counts from the
		// first visible row, which matches the position only while all rows fit on screen and no
		// header exists.
		ShadowLooper.idleMainLooper();
		return list.getChildAt(position);
	}

	/** A click, then the second that DefaultOnClickListener keeps the view disabled. */
	/**
	 * Opens the picker from the caller, confirms with nothing ticked (the refusal shows), ticks the
	 * second row, confirms, and hands the picker's result back to the caller.
	 */
	private static void pickSecondRow(Activity caller, int button, Class<? extends Activity> picker, int list,
			String refusal) {
		// The caller's button starts the manager with an intent that puts it in select mode.
		click(caller, button);
		Intent pick = shadowOf(caller).getNextStartedActivity();
		Activity man = Robolectric.buildActivity(picker, pick).setup().get();
		TestSupport.settle();
		// In select mode iv_add confirms; with nothing ticked it shows the refusal and stays open.
		click(man, R.id.iv_add);
		assertEquals(refusal, ShadowToast.getTextOfLatestToast());
		clickView(row(man.findViewById(list), 1).findViewById(R.id.cb_choose));
		click(man, R.id.iv_add);
		// After a row is ticked, confirming finishes the picker with its result set.
		assertTrue(man.isFinishing());
		// The result is handed back by hand, as in MallTest, so the caller fills in the picked
		// row.
		shadowOf(caller).receiveResult(pick, Activity.RESULT_OK, shadowOf(man).getResultIntent());
	}

	private static void clickView(View view) {
		view.performClick();
		// One second of virtual time lets work that the click delayed on the main looper run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
