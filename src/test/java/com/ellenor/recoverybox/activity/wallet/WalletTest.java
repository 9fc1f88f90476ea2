/*
 * Checks the wallet tab of MainMenuActivity against the demo user's login data: cash, points,
 * nickname, a loaded avatar and the two buttons. wallet() opens the tab screen on its wallet tab.
 * CashRequestTest shares it to read the balance left after a withdrawal.
 */
package com.ellenor.recoverybox.activity.wallet;

import static com.ellenor.recoverybox.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ellenor.recoverybox.MainMenuActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.TestSupport;
import com.ellenor.recoverybox.entity.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Test
	public void walletShowsAccountAndOpensWithdrawal() throws Exception {
		LoginData user = TestSupport.loginDemo().getData();
		MainMenuActivity activity = wallet();
		// Cash is shown with the 元 suffix, and points are shown exactly as stored.
		assertEquals(user.getCash() + "元", text(activity, R.id.tv_cash));
		assertEquals(user.getJifeng(), text(activity, R.id.tv_env_num));
		assertEquals(user.getNickName(), text(activity, R.id.tv_user_name));
		ImageView header = activity.findViewById(R.id.iv_user_header);
		// The avatar loads in the background. Up to 100 rounds of a 50 ms sleep and a main-looper
		// idle wait for a BitmapDrawable, about five seconds in all.
		for (int i = 0; i < 100 && !(header.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(((BitmapDrawable) header.getDrawable()).getBitmap());

		activity.findViewById(R.id.btn_env_account).performClick();
		// The points-account button only shows a toast and starts no activity.
		assertEquals("功能即将上线，敬请期待", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btn_cash).performClick();
		assertEquals(CashRequestActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The tab screen opened on its wallet tab, as the home screen's wallet button opens it. */
	static MainMenuActivity wallet() {
		// The menu extra selects the wallet tab, and settle lets the screen's requests finish
		// before the caller reads views.
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class,
				new Intent().putExtra(MainMenuActivity.KEY_MENU, MainMenuActivity.V_MENU_WALLET))
				.setup().get();
		TestSupport.settle();
		return activity;
	}

}
