/*
 * Shows the logged-in user's wallet, using login info read from local storage: the balance, the
 * tv_env_num value, the nickname and the avatar. It also wires buttons that open a top menu, open
 * CashRequestActivity, or show a "coming soon" toast. bindData writes into the views that
 * initViews caches, so initViews must run first. The rll_dialog_cover overlay is switched with
 * setVisibility; its close icon hides it.
 */
package com.ellenor.recoverybox.activity.wallet;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.view.CircleImageView;
import com.ellenor.recoverybox.BaseFragment;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.entity.LoginDataEntity;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.LocalDataBox;
import com.ellenor.recoverybox.util.PopWindowUtils;
import com.ellenor.recoverybox.util.async.AsyncHelper;

public class WalletFragment extends BaseFragment {
	private TextView tv_cash;
	private TextView tv_env_num;
	private TextView tv_user_name;
	
	private CircleImageView iv_user_header;

	@Override
	protected int getViewResourceId() {
		return R.layout.fragment_wallet;
	}

	@Override
	protected void initViews(View contentView) {
		tv_cash = ViewFindUtils.find(contentView, R.id.tv_cash);
		tv_env_num = ViewFindUtils.find(contentView, R.id.tv_env_num);
		tv_user_name = ViewFindUtils.find(contentView, R.id.tv_user_name);
		
		iv_user_header = ViewFindUtils.find(contentView, R.id.iv_user_header);
	}

	@Override
	protected void bindData() {
		// Assumes stored login info and its getData() part are both present, because every field
		// below is read from them without a check.
		LoginDataEntity entity = LocalDataBox.getUserLoginInfo(getBaseActivity());
		// A null or empty cash string shows "0元" rather than a bare suffix. Any other value is
		// shown as-is with "元" appended, e.g. "12.5" becomes "12.5元".
		if(TextUtils.isEmpty(entity.getData().getCash())) {
			tv_cash.setText("0元");
		} else {
			tv_cash.setText(entity.getData().getCash() + "元");
		}
		tv_env_num.setText(entity.getData().getJifeng());
		tv_user_name.setText(entity.getData().getNickName());
		
		// Loads the avatar from its URL into the circular view, passing icon_default_me as the
		// default drawable.
		AsyncHelper.syncLoadImg(getBaseActivity(), iv_user_header, entity.getData().getHeadImgUrl(), R.drawable.icon_default_me);
	}

	@Override
	protected void addListeners(final View contentView) {
		contentView.findViewById(R.id.iv_more).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				PopWindowUtils.showTopMenu(getBaseActivity(), v);
			}
		});
		contentView.findViewById(R.id.btn_env_account).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				// btn_env_account only shows the "coming soon" toast.
				getBaseActivity().toast(R.string.msg_function_cooming_soon);
			}
		});
		contentView.findViewById(R.id.btn_cash).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				getBaseActivity().startActivity(CashRequestActivity.class, false);
			}
		});
		// Hides the overlay by setting rll_dialog_cover to GONE; showDetailDialog is the matching
		// call that sets it VISIBLE.
		contentView.findViewById(R.id.iv_dialog_close).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				hideDetailDialog(contentView);
			}
		});
	}

	private void showDetailDialog(View contentView) {
		contentView.findViewById(R.id.rll_dialog_cover).setVisibility(View.VISIBLE);
	}
	
	private void hideDetailDialog(View contentView) {
		contentView.findViewById(R.id.rll_dialog_cover).setVisibility(View.GONE);
	}
}
