package com.ellenor.recoverybox.activity.env;

import static com.ellenor.recoverybox.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellenor.recoverybox.BrowserActivity;
import com.ellenor.recoverybox.MainMenuActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.TestSupport;
import com.ellenor.recoverybox.entity.LoginData;
import com.ellenor.recoverybox.entity.RankingListEntity;
import com.ellenor.recoverybox.util.async.AsyncHelper;
import com.ellenor.recoverybox.util.async.BaseAsyncUICallback;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnvStarTest {

	@Test
	public void rankingBannerAndPagedList() {
		LoginData user = TestSupport.loginDemo().getData();
		while (pageSize("2") == 0) { // enough accounts for a second page
			TestSupport.newAccount(TestSupport.DEMO_PASS);
		}
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class,
				new Intent().putExtra(MainMenuActivity.KEY_MENU, MainMenuActivity.V_MENU_ENV_STAR)).setup().get();
		TestSupport.settle();
		String rank = ((TextView) activity.findViewById(R.id.tv_env_star_rank)).getText().toString();
		assertTrue(rank, rank.matches("您所在 " + user.getAreaName() + " 排名:\\d+名"));

		ViewGroup pager = activity.findViewById(com.cyrotro.alib.R.id.adv_pager);
		pager.findViewWithTag("banner_1.png").performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://www.recycling-site.example/news/1", browser.getStringExtra("key_extra_target_url"));

		PullToRefreshListView ptr = activity.findViewById(R.id.ptf_lv_ranking);
		ListView list = ptr.getRefreshableView();
		int firstPage = rows(list);
		assertEquals(20, firstPage);
		for (int i = 0; i < 4; i++) {
			View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
			assertEquals(i < 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_rank_index).getVisibility());
		}

		// Pull up at the end for page two, then down for page one again.
		list.setSelection(list.getCount() - 2);
		pull(ptr, -1);
		assertEquals(firstPage + pageSize("2"), rows(list));
		list.setSelection(0);
		pull(ptr, 1);
		assertEquals(firstPage, rows(list));
	}

	/** Drags across the list (direction 1: down from the top, -1: up at the end) and lets go. */
	private static void pull(PullToRefreshListView ptr, int direction) {
		ListView l = ptr.getRefreshableView();
		l.measure(MeasureSpec.makeMeasureSpec(l.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(l.getHeight(), MeasureSpec.EXACTLY));
		l.layout(l.getLeft(), l.getTop(), l.getRight(), l.getBottom());
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x,
					y + direction * i * 30, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + direction * 600, 0));
		assertTrue(ptr.isRefreshing());
		TestSupport.settle();
		assertFalse(ptr.isRefreshing());
	}

	private static int pageSize(String page) {
		final int[] size = new int[1];
		AsyncHelper.getRankingList("TAG_TEST", page, "20", new BaseAsyncUICallback<RankingListEntity>() {
			@Override
			public void onExcuteSuccess(RankingListEntity result) {
				size[0] = result.getData().getRankingList().size();
			}
		});
		TestSupport.settle();
		return size[0];
	}
}
