package com.dorrerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.adapter.ArtManageAdapter_new;
import com.dorrerel.model.weigalleryart;
import com.dorrerel.util.SettingsUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the shop owner's tests share: the seed's owner, taps, dialogs, toasts, started screens. */
abstract class ManageTestBase extends AppTestBase {

	/** Logs in as the owner of the seed's shop 3001 (翰墨轩). */
	static void owner() throws InterruptedException {
		owner("3001");
	}

	/** Logs in as a user of the seed and starts the app, whose 我的 page stores the user's shop from its login answer. */
	static MainActivity owner(String userId) throws InterruptedException {
		login(userId);
		return startAgain();
	}

	/** Starts the app as a signed-in user does, and waits until the 我的 page has its user info. */
	static MainActivity startAgain() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForMyPage(main);
		return main;
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** Starts the screen that the activity started last, with the extras it put. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
		return start(type, next);
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String toast() {
		String text = ShadowToast.getTextOfLatestToast();
		return text == null ? null : text.trim();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps a button of the latest dialog: DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
	static void press(int which) {
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void confirm() {
		press(DialogInterface.BUTTON_POSITIVE);
	}

	/** Sets the time picker that is open to now plus some days and confirms it. */
	static void pickDaysFromNow(int days) {
		android.widget.NumberPicker date = (android.widget.NumberPicker) dialog().findViewById(R.id.np_date);
		shadowOf(date).getOnValueChangeListener().onValueChange(date, 0, days);
		confirm();
	}

	static void chooseItem(int index) {
		shadowOf(dialog()).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the request for a result that the activity made last. */
	static void answer(Activity activity, Intent data) {
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
	}

	/** A picture picked from the phone, as the picker answers: a seed picture as a file. */
	static Intent picture() {
		return new Intent().setData(Uri.fromFile(new File("stubs/data/img/art1.png").getAbsoluteFile()));
	}

	static Intent artist(String id, String name) {
		return new Intent().putExtra("editor_id", id).putExtra("editor_name", name);
	}

	/** A bid of the seed's collector (user 3002) on a lot. */
	static void bid(String ppId, double price) {
		JsonObject bid = new JsonObject();
		bid.addProperty("pp_id", ppId);
		bid.addProperty("user_id", "3002");
		bid.addProperty("price", price);
		server.table("bids").add(bid);
	}

	static JsonObject row(String table, String field, String value) {
		return server.find(table, field, value);
	}

	static String field(String table, String idField, String id, String field) {
		JsonObject row = row(table, idField, id);
		return row == null || !row.has(field) || row.get(field).isJsonNull() ? null : row.get(field).getAsString();
	}

	/** The adapter of the owner's list of lots (type 0) or works (type 1) in a state, once it has rows; else null. */
	static ArtManageAdapter_new list(View root, int type, int sub) {
		if (root instanceof ListView && ((ListView) root).getAdapter() instanceof ArtManageAdapter_new) {
			ArtManageAdapter_new adapter = (ArtManageAdapter_new) ((ListView) root).getAdapter();
			List<weigalleryart> rows = adapter.getList();
			if (rows != null && !rows.isEmpty() && rows.get(0).getType() == type && rows.get(0).getSub_type() == sub) {
				return adapter;
			}
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ArtManageAdapter_new found = list(((ViewGroup) root).getChildAt(i), type, sub);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits for the list of a state and gives its rows' ids: pp_id of lots, hl_pp_id of works. */
	List<String> ids(final Activity activity, final int type, final int sub) throws InterruptedException {
		waitFor(() -> list(activity.getWindow().getDecorView(), type, sub) != null);
		List<String> ids = new ArrayList<String>();
		for (weigalleryart row : list(activity.getWindow().getDecorView(), type, sub).getList()) {
			ids.add(type == 0 ? row.getPp_id() : row.getHl_pp_id());
		}
		return ids;
	}

	/** The row view of the list's row whose id (pp_id or hl_pp_id) is given. */
	static View row(Activity activity, int type, int sub, String id) {
		ArtManageAdapter_new adapter = list(activity.getWindow().getDecorView(), type, sub);
		for (int i = 0; i < adapter.getCount(); i++) {
			weigalleryart art = adapter.getList().get(i);
			if (id.equals(type == 0 ? art.getPp_id() : art.getHl_pp_id())) {
				return adapter.getView(i, null, null);
			}
		}
		throw new AssertionError("no row " + id);
	}

	static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
