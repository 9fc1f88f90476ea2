/*
 * Drives the environment-star ranking screen of MainMenuActivity as the demo user. It checks the
 * area rank text, checks that a banner click opens BrowserActivity with a target URL extra, and
 * checks that the rank icon shows only on the first three rows. It then pages the ranking list
 * through pull-to-refresh. Paging is forced to two rows per page by writing the fragment's private
 * pageSize field by reflection. The refresh listener is then called directly, each call followed
 * by TestSupport.settle so its reply is handled before asserting.
 */
package com.ellenor.recoverybox.activity.env;

import static com.ellenor.recoverybox.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellenor.recoverybox.BrowserActivity;
import com.ellenor.recoverybox.MainMenuActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.TestSupport;
import com.ellenor.recoverybox.entity.LoginData;
import com.ellenor.recoverybox.entity.RankingListItemData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnvStarTest {

	@Test
	public void rankingBannerAndPagedList() throws Exception {
		// The user is read before the screen opens because the expected rank text embeds their
		// area name.
		LoginData user = TestSupport.loginDemo().getData();
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class,
				new Intent().putExtra(MainMenuActivity.KEY_MENU, MainMenuActivity.V_MENU_ENV_STAR)).setup().get();
		TestSupport.settle();
		String rank = ((TextView) activity.findViewById(R.id.tv_env_star_rank)).getText().toString();
		// The rank number depends on server data, so it is matched as any digits; only the prefix
		// with the area name is fixed.
		assertTrue(rank, rank.matches("您所在 " + user.getAreaName() + " 排名:\\d+名"));

		ViewGroup pager = activity.findViewById(com.cyrotro.alib.R.id.adv_pager);
		// Banner pages carry their image name as tag, so the first banner is found without knowing
		// its index in the pager.
		pager.findViewWithTag("banner_1.png").performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://www.recycling-site.example/news/1", browser.getStringExtra("key_extra_target_url"));

		PullToRefreshListView ptr = activity.findViewById(R.id.ptf_lv_ranking);
		ListView list = ptr.getRefreshableView();
		// Needs at least four rows because the loop below inspects data rows 0 to 3.
		assertTrue(rows(list) >= 4);
		for (int i = 0; i < 4; i++) {
			// The header count is added so that i is the i-th data row; with one header, i = 0
			// asks the adapter for position 1.
			View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
			// Ranks 1 to 3 show the icon; the fourth row proves the icon is removed from layout
			// (GONE), not just hidden.
			assertEquals(i < 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_rank_index).getVisibility());
		}

		// Pages of two: pull down gives page one, pull up appends page two (also after a failed pull
		// up), pull down page one again.
		List<String> names = names(list);
		Field pageSize = EnvStarFragment.class.getDeclaredField("pageSize");
		pageSize.setAccessible(true);
		// pageSize lives on the fragment inside rll_top_container, so that instance is written; it
		// must be set before the pull down so page one already holds two rows.
		pageSize.setInt(activity.getSupportFragmentManager().findFragmentById(R.id.rll_top_container), 2);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = TestSupport.refreshListener(ptr);
		listener.onPullDownToRefresh(ptr);
		TestSupport.settle();
		assertEquals(2, rows(list));
		// The pull up fails here, and the row count must stay at 2; the next pull up must then
		// still fetch page two rather than skip to page three.
		TestSupport.offline("URL_GET_RANKING_LIST", () -> {
			listener.onPullUpToRefresh(ptr);
			TestSupport.settle();
		});
		assertEquals(2, rows(list));
		listener.onPullUpToRefresh(ptr);
		TestSupport.settle();
		// The four names must equal the first four of the full load, showing page two follows page
		// one in order.
		assertEquals(names.subList(0, 4), names(list));
		listener.onPullDownToRefresh(ptr);
		TestSupport.settle();
		assertEquals(2, rows(list));
	}

	/**
	 * Collects nicknames of data rows only, skipping header views.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows(list); i++) {
			names.add(((RankingListItemData) list.getItemAtPosition(list.getHeaderViewsCount() + i)).getNickName());
		}
		return names;
	}
}
