/*
 * Hosts four bottom tabs. Home returns to MainActivity and finishes this screen. Mall, wallet and
 * level each put a new fragment into one container and check that tab's image and text buttons.
 * The starting tab comes from the KEY_MENU extra; a missing or unknown value adds no fragment.
 * Double-back-to-exit is enabled here as well.
 */
package com.ellenor.recoverybox;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.cyrotro.util.ViewFindUtils;
import com.ellenor.recoverybox.activity.env.EnvStarFragment;
import com.ellenor.recoverybox.activity.mall.MallFragment;
import com.ellenor.recoverybox.activity.wallet.WalletFragment;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;

public class MainMenuActivity extends BaseActivity {

	/**
	 * Accepted values of the KEY_MENU extra, matched in bindData.
	 */
	public static final String V_MENU_MALL = "mall";
	public static final String V_MENU_WALLET = "wallet";
	public static final String V_MENU_ENV_STAR = "env_star";

	public static final String KEY_MENU = "menu_key";
	private RelativeLayout rll_tab_home, rll_tab_mall, rll_tab_wallet,
			rll_tab_env;

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_main_menu;
	}

	@Override
	protected void initViews() {
		rll_tab_home = ViewFindUtils.find(this, R.id.rll_tab_home);
		rll_tab_mall = ViewFindUtils.find(this, R.id.rll_tab_mall);
		rll_tab_wallet = ViewFindUtils.find(this, R.id.rll_tab_wallet);
		rll_tab_env = ViewFindUtils.find(this, R.id.rll_tab_env);

		imgTabs[0] = ViewFindUtils.find(this, R.id.rb_tab_home);
		imgTabs[1] = ViewFindUtils.find(this, R.id.rb_tab_mall);
		imgTabs[2] = ViewFindUtils.find(this, R.id.rb_tab_wallet);
		imgTabs[3] = ViewFindUtils.find(this, R.id.rb_tab_env);

		textTabs[0] = ViewFindUtils.find(this, R.id.rb_tab_home_text);
		textTabs[1] = ViewFindUtils.find(this, R.id.rb_tab_mall_text);
		textTabs[2] = ViewFindUtils.find(this, R.id.rb_tab_wallet_text);
		textTabs[3] = ViewFindUtils.find(this, R.id.rb_tab_env_text);
	}

	@Override
	protected void bindData() {
		Intent it = getIntent();
		// An unmatched value adds no fragment and switches no tab style.
		if (it.hasExtra(KEY_MENU)) {
			String menuKey = it.getStringExtra(KEY_MENU);
			if (V_MENU_MALL.equals(menuKey)) {
				showMallFragment();
			} else if (V_MENU_WALLET.equals(menuKey)) {
				showWalletFragment();
			} else if (V_MENU_ENV_STAR.equals(menuKey)) {
				showEnvStarFragment();
			}
		}
		setBackToExit(true);
	}

	/**
	 * Index 0 to 3 holds home, mall, wallet and level, filled in initViews. switchTabStyle uses
	 * position minus one as the index.
	 */
	private RadioButton[] imgTabs = new RadioButton[4];
	private RadioButton[] textTabs = new RadioButton[4];

	/**
	 * Positions are 1-based and clamped, so 0 becomes 1 (home) and 7 becomes 4 (level). All eight
	 * buttons are cleared first, so exactly one pair ends up checked.
	 */
	private void switchTabStyle(int tabPosition) {
		imgTabs[0].setChecked(false);
		imgTabs[1].setChecked(false);
		imgTabs[2].setChecked(false);
		imgTabs[3].setChecked(false);
		textTabs[0].setChecked(false);
		textTabs[1].setChecked(false);
		textTabs[2].setChecked(false);
		textTabs[3].setChecked(false);
		if (tabPosition < 1) {
			tabPosition = 1;
		} else if (tabPosition > 4) {
			tabPosition = 4;
		}

		imgTabs[tabPosition - 1].setChecked(true);
		textTabs[tabPosition - 1].setChecked(true);

	}

	@Override
	protected void addListeners() {
		rll_tab_home.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				// Restyles and then opens MainActivity, finishing this menu.
				switchTabStyle(1);
				startActivity(MainActivity.class, true);
			}
		});

		rll_tab_mall.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				showMallFragment();
			}
		});
		rll_tab_wallet.setOnClickListener(new DefaultOnClickListener() {

			@Override
			public void doOnClick(View v) {
				showWalletFragment();
			}
		});
		rll_tab_env.setOnClickListener(new DefaultOnClickListener() {

			@Override
			public void doOnClick(View v) {
				showEnvStarFragment();
			}
		});
	}

	/**
	 * Each call builds a new fragment and replaces the container's current one.
	 * commitAllowingStateLoss lets the commit go through after state is saved, at the cost that
	 * the change may not be restored.
	 */
	public void showMallFragment() {
		switchTabStyle(2);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.rll_top_container, new MallFragment());
		transaction.commitAllowingStateLoss();
	}

	public void showWalletFragment() {
		// Same replace-and-commit steps as showMallFragment, for the wallet tab.
		switchTabStyle(3);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.rll_top_container, new WalletFragment());
		transaction.commitAllowingStateLoss();
	}

	public void showEnvStarFragment() {
		// Same replace-and-commit steps as showMallFragment, for the level tab.
		switchTabStyle(4);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.rll_top_container, new EnvStarFragment());
		transaction.commitAllowingStateLoss();
	}
}
