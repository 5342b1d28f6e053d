package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrerel.view.PullToRefreshView;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the auction tests share: started screens, taps, typing, toasts and pulls. */
abstract class AuctionTestBase extends AppTestBase {

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** The screen that the activity started last, checked to be of the type, with the extras it put. */
	static Intent started(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Starts the screen that the activity started last. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		return start(type, started(from, type));
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String texts(View view) {
		return String.join("|", shownTexts(view));
	}

	static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** A private field of a screen, such as one of its pager's pages. */
	static View field(Activity activity, String name) throws Exception {
		java.lang.reflect.Field f = activity.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (View) f.get(activity);
	}

	/** Pulls the list down (reload) or up (next page), as a finger past the header or footer does. */
	static void pull(View view, boolean up) throws Exception {
		Method m = PullToRefreshView.class.getDeclaredMethod(up ? "footerRefreshing" : "headerRefreshing");
		m.setAccessible(true);
		m.invoke(view);
	}
}
