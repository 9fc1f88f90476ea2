/*
 * Opens MainMenuActivity on the mall tab through its KEY_MENU extra, then clicks the tab rows one
 * by one. After each click it checks that the top container holds the matching fragment. It also
 * checks that only that tab's image and text radio buttons are checked. Between clicks, look lets
 * the tab's requests reply and runs the looper for a second so its menus lay out.
 */
package com.ellenor.recoverybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.ellenor.recoverybox.activity.env.EnvStarFragment;
import com.ellenor.recoverybox.activity.mall.MallFragment;
import com.ellenor.recoverybox.activity.wallet.WalletFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	/** Image and text radio buttons of the tabs home, mall, wallet, env star. */
	private static final int[][] TABS = {{R.id.rb_tab_home, R.id.rb_tab_home_text},
			{R.id.rb_tab_mall, R.id.rb_tab_mall_text}, {R.id.rb_tab_wallet, R.id.rb_tab_wallet_text},
			{R.id.rb_tab_env, R.id.rb_tab_env_text}};

	@Test
	public void tabsShowTheirFragmentsAndHomeGoesHome() {
		TestSupport.loginDemo();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class)
				.putExtra(MainMenuActivity.KEY_MENU, MainMenuActivity.V_MENU_MALL);
		MainMenuActivity tabs = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
		look();
		assertTab(tabs, 1, MallFragment.class);
		open(tabs, R.id.rll_tab_wallet);
		assertTab(tabs, 2, WalletFragment.class);
		open(tabs, R.id.rll_tab_env);
		assertTab(tabs, 3, EnvStarFragment.class);
		open(tabs, R.id.rll_tab_mall);
		assertTab(tabs, 1, MallFragment.class);

		// Home is clicked without look. Tab 0 becomes checked while the mall fragment is still in
		// the container, and the screen starts MainActivity and finishes.
		tabs.findViewById(R.id.rll_tab_home).performClick();
		assertTab(tabs, 0, MallFragment.class);
		assertEquals(MainActivity.class.getName(),
				shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tabs.isFinishing());
	}

	private static void open(MainMenuActivity tabs, int tab) {
		tabs.findViewById(tab).performClick();
		look();
	}

	/** The replies arrive and the user looks at the tab for a second (its menus lay out). */
	private static void look() {
		TestSupport.settle();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		TestSupport.settle();
	}

	private static void assertTab(MainMenuActivity tabs, int checked, Class<?> fragment) {
		// The fragment is looked up by container id, so the check sees whichever fragment is there
		// now.
		assertEquals(fragment,
				tabs.getSupportFragmentManager().findFragmentById(R.id.rll_top_container).getClass());
		for (int i = 0; i < TABS.length; i++) {
			for (int id : TABS[i]) {
				// Every button of the checked tab must be checked and every button of the others
				// unchecked. The message names the tab index.
				assertEquals("tab " + i, i == checked, ((RadioButton) tabs.findViewById(id)).isChecked());
			}
		}
	}
}
