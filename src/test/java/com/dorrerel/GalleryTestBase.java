package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dorrerel.view.PullToRefreshView;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

/** What the tests of the shop screens share: following the app from screen to screen, and pulling a list. */
public abstract class GalleryTestBase extends AppTestBase {

	/** Puts a thing in the user's collection, as the collect buttons do: type "hl" a shop, "hl_pp" a work. */
	protected static void collect(String userId, String type, String id) {
		JsonObject c = new JsonObject();
		c.addProperty("user_id", userId);
		c.addProperty("type", type);
		c.addProperty("id", id);
		server.table("collections").add(c);
	}

	/** The screen that the activity started last, of the type expected, opened with the intent it was given. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = started(from, type);
		return (T) Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent of the screen that the activity started last, which must be of the type given. */
	protected static Intent started(Activity from, Class<? extends Activity> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Scrolls the list to its end, where a pull up asks for the next page. */
	protected void toBottom(final ListView list) throws InterruptedException {
		waitFor(() -> {
			list.scrollListBy(list.getHeight());
			return !list.canScrollList(1);
		});
	}

	/** Drags the finger across the list of a pull view: down (positive) pulls the header, up the footer. */
	protected static void pull(View view, int dy) {
		PullToRefreshView pull = (PullToRefreshView) view;
		long t = SystemClock.uptimeMillis();
		int y = 600;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}
}
