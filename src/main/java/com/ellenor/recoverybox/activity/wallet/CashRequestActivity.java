/*
 * Cash withdrawal screen with two forms shown one at a time: one sets a withdrawal password, the
 * other requests a withdrawal. bindData fills the phone number and balance from the stored login
 * info and asks the server, through isSetCashPassword, which form to show. A request needs an
 * amount and a bank card picked in BankCardManActivity, and then the password overlay. The
 * password is checked on the server, and only after that succeeds is cashApply sent, after which
 * the screen closes. The overlay is a cover layout toggled by visibility, and the back key hides
 * it before it lets the screen close.
 */
package com.ellenor.recoverybox.activity.wallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.util.async.entity.StringEntity;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.activity.mine.BankCardManActivity;
import com.ellenor.recoverybox.entity.LoginDataEntity;
import com.ellenor.recoverybox.entity.StringDataEntity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.Constants;
import com.ellenor.recoverybox.util.LocalDataBox;
import com.ellenor.recoverybox.util.async.AsyncHelper;

public class CashRequestActivity extends BaseActivity {

	private TextView tv_get_v_code;
	private TextView tv_u_phone;
	private TextView tv_current_cash;
	private TextView tv_b_name;
	private TextView tv_b_account;
	private TextView tv_b_kaihuren;

	private EditText et_u_certify_code;
	private EditText et_u_cash_pass;
	private EditText et_u_cash_pass_repeate;
	private EditText et_req_num;
	private EditText et_req_note;
	private EditText et_cash_check_pass;

	private Button btn_set_cash_pass;
	private Button btn_do_cash_check;

	/**
	 * Set only from BankCardManActivity's result. Submit refuses to go on while it is empty, and
	 * it is passed back to the picker under KEY_EX_BANK_CARD_ID when the picker is reopened.
	 */
	private String bankCardId;

	/**
	 * These two layouts are always set to opposite visibility, so exactly one form is shown after
	 * isSetCashPassword or setCashPassword succeeds.
	 */
	private RelativeLayout rll_set_cash_req_pass;
	private RelativeLayout rll_cash_req;

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_cash_request;
	}

	@Override
	protected void initViews() {
		tv_get_v_code = ViewFindUtils.find(this, R.id.tv_get_v_code);
		tv_u_phone = ViewFindUtils.find(this, R.id.tv_u_phone);
		tv_current_cash = ViewFindUtils.find(this, R.id.tv_current_cash);
		tv_b_name = ViewFindUtils.find(this, R.id.tv_b_name);
		tv_b_account = ViewFindUtils.find(this, R.id.tv_b_account);
		tv_b_kaihuren = ViewFindUtils.find(this, R.id.tv_b_kaihuren);
		et_u_certify_code = ViewFindUtils.find(this, R.id.et_u_certify_code);
		et_u_cash_pass = ViewFindUtils.find(this, R.id.et_u_cash_pass);
		et_u_cash_pass_repeate = ViewFindUtils.find(this,
				R.id.et_u_cash_pass_repeate);
		et_req_num = ViewFindUtils.find(this, R.id.et_req_num);
		et_req_note = ViewFindUtils.find(this, R.id.et_req_note);
		et_cash_check_pass = ViewFindUtils
				.find(this, R.id.et_cash_check_pass);
		btn_set_cash_pass = ViewFindUtils.find(this, R.id.btn_set_cash_pass);
		btn_do_cash_check = ViewFindUtils.find(this, R.id.btn_do_cash_check);

		rll_set_cash_req_pass = ViewFindUtils.find(this,
				R.id.rll_set_cash_req_pass);
		rll_cash_req = ViewFindUtils.find(this, R.id.rll_cash_req);

	}

	@Override
	protected void bindData() {
		// Reads the stored login info and its data without null checks. The balance appears both
		// in the label and in the amount hint; for example, a cash value of 25 shows as 25元 in
		// both.
		LoginDataEntity loginDataEntity = LocalDataBox.getUserLoginInfo(this);
		tv_u_phone.setText(loginDataEntity.getData().getMobile());
		tv_current_cash.setText(loginDataEntity.getData().getCash() + "元");
		et_req_num
				.setHint("当前余额" + loginDataEntity.getData().getCash() + "元");
		AsyncHelper.isSetCashPassword(getTAG(),
				new CommAsyncUICallback<StringDataEntity>(null) {
					@Override
					public void onExcuteSuccess(StringDataEntity entity) {
						// A result of "1" shows the set-password form and hides the request form;
						// any other result, including an absent one, shows the request form.
						if ("1".equals(entity.getData().getResult())) {
							rll_set_cash_req_pass.setVisibility(View.VISIBLE);
							rll_cash_req.setVisibility(View.GONE);
						}else{
							rll_set_cash_req_pass.setVisibility(View.GONE);
							rll_cash_req.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	@Override
	protected void addListeners() {
		findViewById(R.id.iv_back).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						finish();
					}
				});
		findViewById(R.id.rll_dialog_cover).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						// 灰色区域不让点击
					}
				});
		findViewById(R.id.tv_select_bank_card).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						Intent chooseBankCard = new Intent(
								CashRequestActivity.this,
								BankCardManActivity.class);
						chooseBankCard.putExtra(Constants.KEY_EX_BANK_CARD_ID,
								bankCardId);
						// The picked card comes back through onActivityResult under
						// RC_PICK_BANK_CARD.
						startActivityForResult(chooseBankCard, Constants.RC_PICK_BANK_CARD);
					}
				});
		btn_set_cash_pass.setOnClickListener(new DefaultOnClickListener() {
			public void doOnClick(View v) {
				String certifyCode = et_u_certify_code.getText().toString();
				String u_pass = et_u_cash_pass.getText().toString();
				String u_pass_re = et_u_cash_pass_repeate.getText().toString();
				// Checks run in order and stop at the first problem with a single toast: code,
				// password, repeat, then equality. setCashPassword is called only when both
				// entries are non-empty and equal.
				if (TextUtils.isEmpty(certifyCode)) {
					toast("请先输入验证码");
				} else if (TextUtils.isEmpty(u_pass)) {
					toast("请先输入提现密码");
				} else if (TextUtils.isEmpty(u_pass_re)) {
					toast("请先输入重复密码");
				} else if (!u_pass.equals(u_pass_re)) {
					toast("两次输入的密码不一致");
				} else {
					AsyncHelper.setCashPassword(getTAG(),
							certifyCode,
							u_pass,
							new CommAsyncUICallback<StringEntity>(v) {
								@Override
								public void onExcuteSuccess(StringEntity entity) {
									// On success the forms swap in place, so the user can go
									// straight on to the request without reopening the screen.
									toast(entity.getMessage());
									rll_set_cash_req_pass.setVisibility(View.GONE);
									rll_cash_req.setVisibility(View.VISIBLE);
								}
							});
				}
			}
		});
		findViewById(R.id.btn_submit).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						String cashNum = et_req_num.getText().toString();
						// Only the presence of an amount and a card id is checked here before the
						// password overlay opens; the amount text is read again when cashApply is
						// sent.
						if (TextUtils.isEmpty(cashNum)) {
							toast("请先输入提现金额");
						} else if (TextUtils.isEmpty(bankCardId)) {
							toast("请先选择提现银行卡");
						} else {
							showPassDialog();
						}
					}
				});
		findViewById(R.id.iv_dialog_close).setOnClickListener(
				new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						hidePassDialog();
					}
				});
		btn_do_cash_check
				.setOnClickListener(new DefaultOnClickListener() {
					@Override
					public void doOnClick(View v) {
						String checkPass = et_cash_check_pass.getText()
								.toString();
						if (TextUtils.isEmpty(checkPass)) {
							toast("请先输入提现密码");
						} else {
							// cashApply is issued only from checkCashPassword's success callback,
							// so the withdrawal request is sent only after the server accepts the
							// password.
							AsyncHelper.checkCashPassword(
									getTAG(),
									checkPass,
									new CommAsyncUICallback<StringEntity>(v) {
										@Override
										public void onExcuteSuccess(
												StringEntity entity) {
											// Amount and note are read when the password check
											// succeeds, not when submit was pressed.
											String cashNum = et_req_num
													.getText().toString();
											String note = et_req_note.getText()
													.toString();
											AsyncHelper.cashApply(
													getTAG(),
													cashNum,
													bankCardId,
													note,
													new CommAsyncUICallback<StringEntity>(
															v) {
														@Override
														public void onExcuteSuccess(
																StringEntity entity) {
															toast(entity
																	.getMessage());
															// Closing the screen after a successful application
															// ends the flow, with the server's message as the
															// last feedback.
															finish();
														}
													});
										}
									});
						}
					}
				});
		tv_get_v_code.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				// The target number is the phone text bindData filled from the login info. The
				// countdown on the code label starts only after the server accepts the send
				// request.
				String phone = tv_u_phone.getText().toString();
				AsyncHelper.sendVerifyCode(getTAG(),
						phone,
						"2",
						new CommAsyncUICallback<StringEntity>(v) {
							@Override
							public void onExcuteSuccess(StringEntity entity) {
								CashRequestActivity.this.startVCodeTimer(tv_get_v_code);
							}
						});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled pick leaves the previous card and labels unchanged. A successful pick
		// replaces the id and all three bank labels together from the returned extras.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Constants.RC_PICK_BANK_CARD:
				bankCardId = data.getStringExtra(Constants.KEY_EX_BANK_CARD_ID);
				tv_b_name.setText(data
						.getStringExtra(Constants.KEY_EX_BANK_CARD_NAME));
				tv_b_account.setText(data
						.getStringExtra(Constants.KEY_EX_BANK_CARD_NO));
				tv_b_kaihuren.setText(data
						.getStringExtra(Constants.KEY_EX_BANK_CARD_PERSON));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Showing and hiding only change the cover's visibility, so a password typed into
	 * et_cash_check_pass stays there between openings.
	 */
	private void showPassDialog() {
		findViewById(R.id.rll_dialog_cover).setVisibility(View.VISIBLE);
	}

	private void hidePassDialog() {
		findViewById(R.id.rll_dialog_cover).setVisibility(View.GONE);
	}


	/**
	 * While the overlay is visible, back only hides it and returns true to consume the key;
	 * otherwise the default back handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& findViewById(R.id.rll_dialog_cover).getVisibility() == View.VISIBLE) {
			hidePassDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
