/*
 * Runs the library's demo screen, custom views and utilities under Robolectric and checks what
 * they show or return. Views are laid out at fixed sizes and drawn onto Canvas subclasses that
 * record drawCircle, drawText or drawLine calls instead of painting, so the tests compare recorded
 * numbers. Time moves forward by idling the main looper, so timers and animations run without real
 * waiting. Helpers at the end build solid bitmaps, send touch events and check which banner dot
 * has focus.
 */
package com.cyrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.cyrotro.alib.MainActivity;
import com.cyrotro.alib.R;
import com.cyrotro.util.CallPhoneUtil;
import com.cyrotro.util.DeviceUtil;
import com.cyrotro.util.FileUtils;
import com.cyrotro.util.LocalDataHelper;
import com.cyrotro.util.LogUtil;
import com.cyrotro.util.MsgUtils;
import com.cyrotro.util.datepick.adapters.ArrayWheelAdapter;
import com.cyrotro.util.datepick.views.WheelView;
import com.cyrotro.view.CircleImageView;
import com.cyrotro.view.DeviderView;
import com.cyrotro.view.FlowRadioButton;
import com.cyrotro.view.HorizontalScrollMenuView;
import com.cyrotro.view.LoadingView;
import com.cyrotro.view.PercentPieView;
import com.cyrotro.view.banner.ImageBannerView;
import com.cyrotro.view.clip.ClipImageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 28-30: the library's demo screen, its controls and its utilities.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * Robolectric's application, used as the context wherever no Activity is needed; tests that
	 * need a window or a record of started activities build an Activity instead.
	 */
	private final Application context = RuntimeEnvironment.getApplication();

	@Test
	public void demoBannerShowsPicturesCyclesAndItsDotsFollowThePage() {
		// setup() takes the activity through create, start and resume, so the demo banner is laid
		// out and its timer is running before the first check.
		Activity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = demo.findViewById(R.id.adv_pager);
		ViewGroup dots = demo.findViewById(R.id.viewGroup);
		assertEquals(3, dots.getChildCount());
		assertEquals("http://cdn.example/res_mall_ting_che_quan_1.jpg", pager.getChildAt(0).getTag());
		assertFocusedDot(dots, 0);

		// The check after this relies on exactly one auto-advance, from page 0 to 1, happening
		// within 3000 ms of simulated time.
		idle(3000);
		assertEquals(1, pager.getCurrentItem());
		assertFocusedDot(dots, 1);
		pager.setCurrentItem(3);
		// Page 3 with three dots lights dot 0, so the dot follows the page index modulo the
		// picture count: 3 % 3 = 0.
		assertFocusedDot(dots, 0);

		// paging on keeps only the pages beside the current one
		for (int page = 0; page < 6; page++) {
			pager.setCurrentItem(page);
		}
		// At most three children means the pager keeps the current page and one on each side,
		// dropping farther pages as it moves on.
		assertTrue(pager.getChildCount() <= 3);
		// a banner built in code takes its pictures too
		ImageBannerView coded = new ImageBannerView(context);
		// null is passed as the second argument, and the dot count still follows the two pictures.
		coded.setImageResources(new ArrayList<>(List.of("a.png", "b.png")), null);
		assertEquals(2, ((ViewGroup) coded.findViewById(R.id.viewGroup)).getChildCount());
	}

	@Test
	public void scrollMenuSharesTheWidthAndReportsTheCheckedItem() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HorizontalScrollMenuView menu = new HorizontalScrollMenuView(host);
		host.setContentView(menu);
		List<Integer> checked = new ArrayList<>();
		ArrayList<String> items = new ArrayList<>(List.of("纸", "塑", "铁"));
		menu.initMenu(items, 0, checked::add);
		// The first report is read only after idling, so it may arrive from a posted task rather
		// than during initMenu itself.
		idle(1000);
		assertEquals(List.of(0), checked);

		RadioButton third = (RadioButton) ((ViewGroup) menu.findViewById(R.id.radioGroup)).getChildAt(2);
		third.performClick();
		assertEquals(List.of(0, 2), checked);
		assertTrue(third.isChecked());
		// Each item gets the screen width divided by the item count, truncated by integer
		// division; e.g. a 320-pixel screen gives 106 for three items and 160 for two.
		assertEquals(host.getResources().getDisplayMetrics().widthPixels / 3, third.getLayoutParams().width);

		// a second menu replaces the first; an empty one leaves no item
		ViewGroup group = menu.findViewById(R.id.radioGroup);
		// Calling initMenu again on the same view replaces the old buttons instead of adding to
		// them, so the group holds two, not five.
		menu.initMenu(new ArrayList<>(List.of("纸", "塑")), 0, checked::add);
		idle(1000);
		assertEquals(2, group.getChildCount());
		assertEquals(host.getResources().getDisplayMetrics().widthPixels / 2, group.getChildAt(1).getLayoutParams().width);
		// An empty list is accepted, throws nothing and leaves no buttons behind.
		menu.initMenu(new ArrayList<>(), 0, checked::add);
		idle(1000);
		assertEquals(0, group.getChildCount());
	}

	@Test
	public void circleImageIsDrawnAsACircleInsideItsBorder() {
		final List<String> circles = new ArrayList<>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				// A shader on the paint marks the image circle; the border circle is drawn with a
				// paint that has none.
				circles.add(cx + "," + cy + "," + radius + (paint.getShader() != null ? " image" : " border"));
			}
		};
		CircleImageView circle = new CircleImageView(context, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.border_width, "4px").addAttribute(R.attr.border_color, "#ff0000").build());
		circle.setImageBitmap(solid(Color.RED, 10, 10));
		circle.layout(0, 0, 100, 100);
		circle.draw(canvas);
		// On a 100-pixel square with a 4-pixel border both circles share the centre 50,50; the
		// image radius 46 is 50 minus the border width, and the border radius 48 is 50 minus half
		// of it.
		assertEquals(List.of("50.0,50.0,46.0 image", "50.0,50.0,48.0 border"), circles);
	}

	@Test
	public void wheelReportsOldAndNewItem() {
		WheelView wheel = new WheelView(context);
		wheel.setViewAdapter(new ArrayWheelAdapter<>(context, new String[] {"a", "b", "c", "d", "e"}));
		List<String> changes = new ArrayList<>();
		// The listener gets the old and the new index, and the first entry, 0>3, shows that
		// setCurrentItem itself is reported too.
		wheel.addChangingListener((w, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
		wheel.setCurrentItem(3);
		wheel.layout(0, 0, 100, 250);
		// Down, move and up are sent in that order, as in a real drag; a 60-pixel downward move
		// ends one item earlier, at 2.
		touch(wheel, MotionEvent.ACTION_DOWN, 100);
		touch(wheel, MotionEvent.ACTION_MOVE, 160);
		touch(wheel, MotionEvent.ACTION_UP, 160);
		assertEquals(List.of("0>3", "3>2"), changes);
		assertEquals(2, wheel.getCurrentItem());
	}

	@Test
	public void pieAndLoadingShowTheirPercent() {
		final List<String> texts = new ArrayList<>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		};
		PercentPieView pie = new PercentPieView(context);
		pie.layout(0, 0, 100, 100);
		pie.setPercent(25, false);
		pie.draw(canvas);
		LoadingView loading = new LoadingView(context);
		loading.layout(0, 0, 100, 100);
		loading.setPercent(33.333);
		loading.draw(canvas);
		// The whole percent prints with no decimals and 33.333 prints with two, so the pie and the
		// loading view format their numbers differently.
		assertEquals(List.of("25%", "33.33%"), texts);

		// 100 is a full pie; above 100 the remainder of 100 is taken, from code and from XML alike.
		texts.clear();
		pie.setPercent(100, false);
		pie.draw(canvas);
		PercentPieView xmlPie = new PercentPieView(context,
				Robolectric.buildAttributeSet().addAttribute(R.attr.percent, "130").build());
		xmlPie.layout(0, 0, 100, 100);
		xmlPie.draw(canvas);
		assertEquals(List.of("100%", "30%"), texts);
	}

	@Test
	public void loadingAnimatesOnlyWhileAttached() throws Exception {
		// frameCount is private, so reflection reads it; renaming that field breaks this test with
		// no compile error.
		Field frames = LoadingView.class.getDeclaredField("frameCount");
		frames.setAccessible(true);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(host);
		host.setContentView(root);
		LoadingView loading = new LoadingView(host);
		// Two rounds show that the animation starts again after the view is reattached, not only
		// that it stops once.
		for (int round = 0; round < 2; round++) {
			root.addView(loading);
			int start = frames.getInt(loading);
			idle(1000);
			// Ten frames per 1000 ms of idle time means one frame every 100 ms while the view is
			// attached.
			assertEquals(start + 10, frames.getInt(loading));
			root.removeView(loading);
			start = frames.getInt(loading);
			idle(1000);
			assertEquals(start, frames.getInt(loading));
		}
	}

	@Test
	public void dividerDrawsAlongItsLongSide() {
		final List<String> lines = new ArrayList<>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
				lines.add(x0 + "," + y0 + "-" + x1 + "," + y1);
			}
		};
		DeviderView tall = new DeviderView(context);
		tall.setPadding(0, 5, 0, 5);
		tall.layout(0, 0, 10, 60);
		tall.draw(canvas);
		// A 10 by 60 view is taller than wide, so the line is vertical, at x 4.0, and runs from
		// the top padding 5 to 60 - 5 = 55.
		assertEquals(List.of("4.0,5.0-4.0,55.0"), lines);

		lines.clear();
		DeviderView dashed = new DeviderView(context,
				Robolectric.buildAttributeSet().addAttribute(R.attr.showDash, "true").build());
		dashed.layout(0, 0, 60, 4);
		dashed.draw(canvas);
		// On a 60 by 4 view the dashed line runs horizontally at y 1.0 in ten segments; the second
		// one spans 13.5 to 19.5, six pixels long.
		assertEquals(10, lines.size());
		assertEquals("13.5,1.0-19.5,1.0", lines.get(1));
	}

	@Test
	public void flowRadioButtonHalvesItsLeftPadding() {
		FlowRadioButton button = new FlowRadioButton(context,
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.paddingLeft, "20px").build());
		// 20 px of left padding from the attributes comes back as 18, with the right padding at 0
		// and the top at 4.
		assertEquals(18, button.getPaddingLeft());
		assertEquals(0, button.getPaddingRight());
		assertEquals(4, button.getPaddingTop());
		// The text size is 14 scaled by the screen density, compared with a small tolerance for
		// float rounding.
		assertEquals(14 * context.getResources().getDisplayMetrics().density, button.getTextSize(), 0.01);
	}

	@Test
	public void clipImageCoversTheWindowSquareAndClipsIt() {
		ClipImageLayout clip = new ClipImageLayout(context, null);
		clip.setHorizontalPadding(10);
		clip.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		clip.layout(0, 0, 200, 300);
		clip.setBitmap(solid(Color.BLUE, 100, 50));
		float[] matrix = new float[9];
		clip.getBaseImageView().getImageMatrix().getValues(matrix);
		// The window is 200 - 2 * 10 = 180 pixels square. Scaling 100x50 by 3.6 makes the short
		// side 180, and the 360-pixel width is centred by (200 - 360) / 2 = -80, the height by
		// (300 - 180) / 2 = 60.
		assertEquals(3.6f, matrix[Matrix.MSCALE_X], 0.001f);
		assertEquals(-80f, matrix[Matrix.MTRANS_X], 0.001f);
		assertEquals(60f, matrix[Matrix.MTRANS_Y], 0.001f);

		Bitmap square = clip.clip();
		// clip returns just the square window, 180 by 180, whatever the bitmap's own size.
		assertEquals(180, square.getWidth());
		assertEquals(180, square.getHeight());
	}

	@Test
	public void fileUtilsPathsWritingAndAssets() throws Exception {
		// The .txt suffix is added only when it is missing, so both names give the same log path.
		assertEquals(FileUtils.getLogFilePath("crash"), FileUtils.getLogFilePath("crash.txt"));
		assertTrue(FileUtils.getLogFilePath("crash").endsWith("/temp/logs/crash.txt"));
		String path = FileUtils.getFilePath("temp/notes/a.txt");
		// An already resolved path is returned unchanged, so getFilePath can safely be applied
		// twice.
		assertEquals(path, FileUtils.getFilePath(path));
		FileUtils.writeStringToFile("一\n二", "temp/notes/a.txt");
		// Reading the bytes back as UTF-8 checks that the Chinese text and the newline come out
		// exactly as written.
		assertEquals("一\n二", new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		String agreement = new String(Files.readAllBytes(Paths.get("src/main/assets/user_agree.txt")),
				StandardCharsets.UTF_8);
		// The asset text must match the raw file decoded as UTF-8, line breaks included.
		assertEquals(agreement, FileUtils.readAssetFileToString(context, "user_agree.txt", true));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void deviceUtilConvertsUnitsAndReadsTheVersion() {
		// hdpi has density 1.5: 10 dip gives 15 px, and 16 px gives 10.67 dip, which comes out as
		// 11, so px2dip rounds rather than truncates.
		assertEquals(15, DeviceUtil.dip2px(context, 10));
		assertEquals(11, DeviceUtil.px2dip(context, 16));
		// A null context gives 0 instead of throwing.
		assertEquals(0, DeviceUtil.dip2px(null, 10));
		assertEquals("1.0", DeviceUtil.getAppVersionName(context));
		assertEquals(1, DeviceUtil.getAppVersionCode(context));
	}

	@Test
	public void callPhoneDialsAndCallsOnlyWithPermission() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CallPhoneUtil.callPhone(activity, "02155550100");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// callPhone starts ACTION_DIAL, which only opens the dialler, with the number as a tel:
		// URI.
		assertEquals("tel:02155550100", dial.getDataString());

		CallPhoneUtil.callPhoneImmediately(activity, "02155550100");
		assertEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
		PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
		int call = Arrays.asList(info.requestedPermissions).indexOf(android.Manifest.permission.CALL_PHONE);
		// Replacing CALL_PHONE in the package's requested permissions is enough to make
		// callPhoneImmediately start nothing, while the ACTION_DIAL above needs no permission.
		info.requestedPermissions[call] = "not.requested";
		CallPhoneUtil.callPhoneImmediately(activity, "02155550100");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void localDataIsKeptUntilCleared() {
		assertEquals("none", LocalDataHelper.getData(context, "k", "none"));
		LocalDataHelper.putData(context, "k", "v");
		LocalDataHelper.updateSessionId(context, "s1");
		assertEquals("v", LocalDataHelper.getData(context, "k", "none"));
		assertEquals("s1", LocalDataHelper.getSessionId(context));
		// clearAll also resets the session id, which reads back as "" afterwards, while getData
		// falls back to the caller's default for a missing key.
		LocalDataHelper.clearAll(context);
		assertEquals("none", LocalDataHelper.getData(context, "k", "none"));
		assertEquals("", LocalDataHelper.getSessionId(context));
	}

	@Test
	public void msgUtilsSkipsEmptyMessages() {
		MsgUtils.showToast(context, (String) null);
		MsgUtils.showToast(context, 0);
		// A null string and resource id 0 both show no toast at all.
		assertNull(ShadowToast.getLatestToast());
		MsgUtils.showToast(context, "已保存");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logUtilLogsOnlyInDebug() {
		try {
			LogUtil.setDEBUG(false);
			LogUtil.d("LIB_TEST", "hidden");
			assertTrue(ShadowLog.getLogsForTag("LIB_TEST").isEmpty());
			LogUtil.setDEBUG(true);
			LogUtil.e("LIB_TEST", "failed", new RuntimeException("why"));
			ShadowLog.LogItem item = ShadowLog.getLogsForTag("LIB_TEST").get(0);
			assertEquals(Log.ERROR, item.type);
			// An error log joins the message and the throwable's message with a newline.
			assertEquals("failed\nwhy", item.msg);
		} finally {
			// setDEBUG sets a static flag that outlives this test, so finally puts the build's
			// value back for the tests that run after it.
			LogUtil.setDEBUG(com.ellenor.recoverybox.BuildConfig.DEBUG);
		}
	}

	private static void assertFocusedDot(ViewGroup dots, int focused) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// Each dot is identified by the drawable resource its background was created from:
			// focus for the current page and blur for the others.
			int res = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
			assertEquals("dot " + i, i == focused ? R.drawable.lib_banner_dot_focus : R.drawable.lib_banner_dot_blur, res);
		}
	}

	private static void idle(long ms) {
		// Runs the main-looper tasks scheduled within ms of simulated time; nothing waits in real
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	private static Bitmap solid(int color, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// x is fixed at 50, the middle of the 100-pixel-wide wheel, and the down time and event
		// time are both now.
		view.onTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
	}
}
