package com.dorrerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerel.activity.GalleryArtActivity;
import com.dorrerel.activity.OrderDetailsActivity;
import com.dorrerel.activity.OrderSubmitActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.dalnero.R;

/** What the order tests share: the screens as the app opens them, and the order records. */
abstract class OrdersTestBase extends AppTestBase {

	/** The work page of a work for sale (opened with its share_id), once shown, and its buy button tapped. */
	protected OrderSubmitActivity buy(String shareId) throws InterruptedException {
		final GalleryArtActivity page = open(GalleryArtActivity.class, new Intent().putExtra("data", shareId));
		waitFor(() -> page.findViewById(R.id.btn_buy).isShown());
		page.findViewById(R.id.btn_buy).performClick();
		return next(page, OrderSubmitActivity.class);
	}

	protected static JsonObject order(String outTradeNo) {
		return server.find("orders", "out_trade_no", outTradeNo);
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** The screen that the activity started last, opened with the extras that it put. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** An order's details as a list row opens them (extra out_trade_no), once loaded. */
	protected OrderDetailsActivity details(String outTradeNo) throws InterruptedException {
		final OrderDetailsActivity details = open(OrderDetailsActivity.class, new Intent().putExtra("out_trade_no", outTradeNo));
		waitFor(() -> text(details, R.id.tv_state).length() > 0);
		return details;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps 确认 in the confirm dialog that is showing (its negative button, as the app builds them). */
	protected static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	/** The list of a pager's page: the pages are laid out side by side, page i at i widths. */
	protected static ListView page(ViewPager pager, int index) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == index * pager.getWidth()) {
				return (ListView) child.findViewById(R.id.list);
			}
		}
		throw new AssertionError("no page " + index);
	}

	/** The rows of a list as shown, each as the texts that the user sees in it. */
	protected static List<List<String>> rows(ListView list) {
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(texts(row));
		}
		return rows;
	}

	/** The texts of the views under a row that are not hidden (a row off the window is not "shown"). */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		return texts;
	}
}
