/*
 * Builds the launcher activity under Robolectric, waits for its requests to call back, and prints
 * the visible text of its window. If that activity started another screen, it builds that screen
 * from the captured intent and prints it too. Text is gathered by a depth-first walk from the
 * decor view, so the printed order follows the view tree.
 */
package com.ellenor.recoverybox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the manifest's launcher under Robolectric (the app's host)
 * against the backend replacement, follows the screen it opens and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		show(activity);
		// Only the first started intent is followed, because getNextStartedActivity takes one
		// intent off the shadow's queue.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			show(Robolectric.buildActivity(screen, next).setup().get());
		}
	}

	private static void show(Activity activity) {
		StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
		System.out.println("== " + activity.getClass().getSimpleName() + ":" + text);
	}

	private static void collect(View view, StringBuilder text) {
		// A hidden or gone view cuts off its whole subtree, since its children are then never
		// visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			text.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
