/*
 * Shows the user's bank cards and either opens the add-card page or, when launched with a card id
 * extra, acts as a picker that returns the chosen card. The list is fetched again on every
 * onResume, so a card added on the add page appears on return, and each new list reaches the
 * adapter through updateCardList. The field selectedBankCardId is shared by item selection, the
 * confirm button and the adapter's highlight. Deleting a card goes to the server first and only
 * then drops the row locally.
 */
package com.ellenor.recoverybox.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.util.async.entity.StringEntity;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.adapter.BankCardAdapter;
import com.ellenor.recoverybox.entity.BankCard;
import com.ellenor.recoverybox.entity.BankCardEntity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.interfaces.ItemClickListener;
import com.ellenor.recoverybox.util.CommUtils;
import com.ellenor.recoverybox.util.Constants;
import com.ellenor.recoverybox.util.PopWindowUtils;
import com.ellenor.recoverybox.util.async.AsyncHelper;

import java.util.ArrayList;

/**
 * Lists the user's bank cards. When started with KEY_EX_BANK_CARD_ID, the page works as a picker
 * and hands the chosen card back to the caller.
 */
public class BankCardManActivity extends BaseActivity {

	private ListView lv_card_list;
	private ImageView iv_add;//新增按钮

	private BankCardAdapter bankCardAdapter;
	/**
	 * Starts empty so the adapter has a list before the first fetch; onResume replaces the
	 * reference with the server's list, and the click handlers read this field, so they see the
	 * replacement.
	 */
	private ArrayList<BankCard> cardList = new ArrayList<BankCard>();


	/**
	 * 选中的提现银行卡ID
	 */
	private String selectedBankCardId;

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_bank_card_man;
	}

	@Override
	protected void initViews() {
		
		lv_card_list = ViewFindUtils.find(this, R.id.lv_card_list);
		iv_add = ViewFindUtils.find(this, R.id.iv_add);
		
		// The ListView shows the empty-tips view whenever the adapter reports no rows, including
		// before the first fetch returns.
		lv_card_list.setEmptyView(ViewFindUtils.find(this, R.id.tv_empty_tips));
	}

	@Override
	protected void bindData() {
		
		bankCardAdapter = new BankCardAdapter(this,cardList);
		lv_card_list.setAdapter(bankCardAdapter);
		
		Intent intent = getIntent();
		// Only the presence of the extra switches on picker mode; an empty id still enables it,
		// and the confirm button then asks the user to tick a card first.
		if(intent.hasExtra(Constants.KEY_EX_BANK_CARD_ID)){
			selectedBankCardId = intent.getStringExtra(Constants.KEY_EX_BANK_CARD_ID);
			bankCardAdapter.setSelectModle(true);
			bankCardAdapter.setCurrentItem(selectedBankCardId);
			// In picker mode the add button becomes a confirm button; its click handler checks the
			// adapter's mode to decide which action to run.
			iv_add.setImageResource(R.drawable.icon_confirm);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		AsyncHelper.getBankCardList(getTAG(), new CommAsyncUICallback<BankCardEntity>(null) {
			@Override
			public void onExcuteSuccess(BankCardEntity result) {
				super.onExcuteSuccess(result);
				
				cardList = result.getData().getCardList();
				bankCardAdapter.updateCardList(cardList);
			}
		});
	}
	
	@Override
	protected void addListeners() {
		
		findViewById(R.id.iv_back).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.iv_add).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				if(bankCardAdapter.isSelectModle()){
					//选择银行卡模式
					if(!TextUtils.isEmpty(selectedBankCardId)){
						BankCard selectBankCard = null;
						// Looks the card up by id in the current list; if the id is no longer
						// present, for example after that card was deleted, the click does
						// nothing.
						for(BankCard bankCard : cardList){
							if(selectedBankCardId.equals(bankCard.getBankCardId())){
								selectBankCard = bankCard;
								break;
							}
						}
						if(selectBankCard != null){
							//选择提现银行卡
							Intent data = new Intent();
							data.putExtra(Constants.KEY_EX_BANK_CARD_ID, selectBankCard.getBankCardId());
							data.putExtra(Constants.KEY_EX_BANK_CARD_NAME, selectBankCard.getBankName());
							// The number goes through CommUtils.getFormatCardNo before it is
							// returned, so the caller receives display text rather than the raw
							// number.
							data.putExtra(Constants.KEY_EX_BANK_CARD_NO, CommUtils.getFormatCardNo(selectBankCard.getBankNo()));
							data.putExtra(Constants.KEY_EX_BANK_CARD_PERSON, selectBankCard.getAccount());
							setResult(RESULT_OK, data);
							finish();
						}
						
					}else{
						toast("请先勾选提现银行卡");
					}
				}else{
					//添加银行卡
					startActivity(AddBankCardActivity.class, false);
				}
			}
		});
		
		bankCardAdapter.setItemClickListener(new ItemClickListener(){
			@Override
			public void onDeleteItem(final View view,final int index) {
				PopWindowUtils.showConfirmDialog(BankCardManActivity.this, "确认", "确认删除该银行卡？", new PopWindowUtils.DialogClickListener() {
					@Override
					public void onClickOk() {
						// index is the row position captured when the delete button was pressed;
						// it is read here only after the user confirms.
						BankCard bankCard = cardList.get(index);
						String bankCardId = bankCard.getBankCardId();
						AsyncHelper.delBankCard(getTAG(), bankCardId, new CommAsyncUICallback<StringEntity>(view) {
							@Override
							public void onExcuteSuccess(StringEntity result) {
								super.onExcuteSuccess(result);
								
								cardList.remove(index);//服务端删除成功后，同步移除客户端记录
								bankCardAdapter.updateCardList(cardList);
								
							}
						});
					}
					@Override
					public void onClickCancle() {
						
					}
				});
			}
			
			@Override
			public void onItemSelected(View view, int index) {
				// Selecting only updates the remembered id and the highlight; the card is sent
				// back only when the confirm button is pressed.
				BankCard bankCard = cardList.get(index);
				selectedBankCardId = bankCard.getBankCardId();
				bankCardAdapter.setCurrentItem(selectedBankCardId);
				bankCardAdapter.notifyDataSetChanged();
			}
		});
	}
}
