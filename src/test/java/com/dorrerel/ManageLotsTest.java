/*
 * Drives the owner's lot and work management screens against the test server's seeded tables, and
 * checks which seed ids each state lists and what each row's buttons change on the server. Each
 * test logs in through owner(), launches a screen, then waits through ids or waitFor, because the
 * rows arrive asynchronously after launch. Rows are found with the base's list and row helpers,
 * which pick the ArtManageAdapter_new whose first row carries the asked type and sub_type. Results
 * are read back from the server through field and row. The two private helpers walk the view tree
 * depth first, because the pages repeat the same view ids.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalnero.R;
import com.dorrerel.activity.EArtsManageActivity;
import com.dorrerel.activity.HualangpaiAuctionActivity;
import com.dorrerel.activity.OrderDetailsActivity;
import com.dorrerel.activity.SongpaiActivity;
import com.dorrerel.activity.SongpaiManagerActivity;
import com.dorrerel.view.PullToRefreshView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The owner's lots by state (作品管理 → 送拍) and what each state's row does. */
public class ManageLotsTest extends ManageTestBase {

	/**
	 * The seed's lots fall into five lot tabs (type 0, sub 0 to 4) and its works into three shop
	 * tabs (type 1, sub 0 to 2). Each tap switches tabs, and ids waits for the adapter whose first
	 * row has that type and sub.
	 */
	@Test
	public void lotsAndWorksByState() throws Exception {
		owner();
		EArtsManageActivity manage = launch(EArtsManageActivity.class);
		// The first lot tab shows on launch, so no tap comes before this check.
		assertEquals(Arrays.asList("3001", "3002"), ids(manage, 0, 0));
		tap(manage, R.id.tv_chepaizhong);
		assertEquals(Arrays.asList("3003"), ids(manage, 0, 1));
		tap(manage, R.id.tv_yiluochui);
		assertEquals(Arrays.asList("3005"), ids(manage, 0, 2));
		tap(manage, R.id.tv_yiliupai);
		assertEquals(Arrays.asList("3004"), ids(manage, 0, 3));
		tap(manage, R.id.tv_caogaoxiang);
		assertEquals(Arrays.asList("3006"), ids(manage, 0, 4));

		// tv_dianpu switches to the works side, so ids from here on gives hl_pp_id values rather
		// than pp_id.
		tap(manage, R.id.tv_dianpu);
		assertEquals(Arrays.asList("3001"), ids(manage, 1, 0));
		tap(manage, R.id.tv_yixiajia);
		assertEquals(Arrays.asList("3002"), ids(manage, 1, 1));
		tap(manage, R.id.tv_yichushou);
		assertEquals(Arrays.asList("3003"), ids(manage, 1, 2));
	}

	/** A shown view of an id, among the pages that repeat it; null if none is shown. */
	private static View shownView(View root, int id) {
		// A view counts only if it has the id and is shown, so a copy on a hidden page is passed
		// over and the search goes on through the later siblings.
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		// Children are searched in order, depth first, and the first shown match wins; null comes
		// back when no copy is shown.
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View found = shownView(((android.view.ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The shop of user 4 has empty lists, so the empty layouts show in place of rows. They appear
	 * only after loading, which is why each click comes after a waitFor.
	 */
	@Test
	public void emptyListsOfferToSubmitALotOrAddAWork() throws Exception {
		owner("3004");
		EArtsManageActivity manage = launch(EArtsManageActivity.class);
		View root = manage.getWindow().getDecorView();
		waitFor(() -> shownView(root, R.id.layout_empty_songpai) != null);
		shownView(root, R.id.layout_empty_songpai).performClick();
		Intent submit = shadowOf(manage).getNextStartedActivity();
		assertEquals(SongpaiActivity.class.getName(), submit.getComponent().getClassName());
		// The submit screen gets the user's shop id as hl_id, here 3003 for user 3004.
		assertEquals("3003", submit.getStringExtra("hl_id"));
		tap(manage, R.id.tv_dianpu);
		waitFor(() -> shownView(root, R.id.layout_empty_dianpu) != null);
		shownView(root, R.id.layout_empty_dianpu).performClick();
		Intent add = shadowOf(manage).getNextStartedActivity();
		assertEquals(com.dorrerel.activity.EAddNewWorkActivity.class.getName(), add.getComponent().getClassName());
		// type 0 opens the work form for adding, while the edit path passes type 1 with the work's
		// id as data.
		assertEquals(0, add.getIntExtra("type", -1));
	}

	/**
	 * Eleven copies of lot 3001 get pp_ids 3100 to 3110, which puts 2 + 11 = 13 lots in the
	 * running tab. The first page shows 10 of them, and the footer refresh must add the other 3.
	 */
	@Test
	public void nextPageAddsLotsThatHaveNoTrade() throws Exception {
		owner();
		for (int i = 0; i < 11; i++) {
			// deepCopy leaves the seed row unchanged, and only pp_id is replaced, so each copy is
			// in the same state as 3001.
			com.google.gson.JsonObject lot = row("lots", "pp_id", "3001").deepCopy();
			lot.addProperty("pp_id", String.valueOf(3100 + i));
			server.table("lots").add(lot);
		}
		SongpaiManagerActivity manage = launch(SongpaiManagerActivity.class);
		assertEquals(10, ids(manage, 0, 0).size());
		// the owner pulls the list up for the next page
		java.lang.reflect.Field footer = PullToRefreshView.class.getDeclaredField("mOnFooterRefreshListener");
		footer.setAccessible(true);
		// findPull picks the PullToRefreshView around the running-lots adapter, because other
		// pages carry their own pull views with the same list id.
		PullToRefreshView pull = findPull(manage.getWindow().getDecorView(), list(manage.getWindow().getDecorView(), 0, 0));
		((PullToRefreshView.OnFooterRefreshListener) footer.get(pull)).onFooterRefresh(pull);
		// The count reaches 13 only when the second page's 3 rows join the first 10 in this same
		// adapter.
		waitFor(() -> list(manage.getWindow().getDecorView(), 0, 0).getCount() == 13);
	}

	/** The pull view around the list of an adapter. */
	private static PullToRefreshView findPull(View root, Object adapter) {
		// The adapter is compared by identity, so a match must be the very adapter passed in, not
		// an equal one.
		if (root instanceof PullToRefreshView
				&& ((ListView) root.findViewById(R.id.list)).getAdapter() == adapter) {
			return (PullToRefreshView) root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				PullToRefreshView found = findPull(((android.view.ViewGroup) root).getChildAt(i), adapter);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A bid on 3002 makes the withdrawal refuse it, while 3001, which has no bid, gets hidden.
	 * Hidden lots then show under the withdrawn tab with the seed's 3003, where item 0 of the more
	 * menu resubmits a lot and item 1 deletes it.
	 */
	@Test
	public void withdrawResubmitAndDeleteALot() throws Exception {
		owner();
		bid("3002", 800);
		SongpaiManagerActivity manage = launch(SongpaiManagerActivity.class);
		// The result is unused; the call only waits until the running tab has loaded, so that row
		// can find it.
		ids(manage, 0, 0);
		// a lot with a bid stays
		row(manage, 0, 0, "3002").findViewById(R.id.btn_shutdowntrade).performClick();
		// In this dialog the negative button is the one that carries out the withdrawal.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("该作品已有人出价，不能取消送拍", toast());
		// The refusal leaves hidden absent from 3002's row.
		assertNull(field("lots", "pp_id", "3002", "hidden"));

		row(manage, 0, 0, "3001").findViewById(R.id.btn_shutdowntrade).performClick();
		press(DialogInterface.BUTTON_NEGATIVE);
		// The server must set hidden to "1" before the success toast is checked.
		waitFor(() -> "1".equals(field("lots", "pp_id", "3001", "hidden")));
		waitFor(() -> "撤销拍品成功！".equals(toast()));

		tap(manage, R.id.tv_chepaizhong);
		assertEquals(Arrays.asList("3001", "3003"), ids(manage, 0, 1));
		row(manage, 0, 1, "3001").findViewById(R.id.btn_more2).performClick();
		chooseItem(0);
		waitFor(() -> "重新送拍成功！".equals(toast()));
		// After resubmitting, hidden reads "0" rather than absent as it did before the withdrawal.
		assertEquals("0", field("lots", "pp_id", "3001", "hidden"));
		row(manage, 0, 1, "3003").findViewById(R.id.btn_more2).performClick();
		chooseItem(1);
		// Deleting removes the row from lots, so row gives null.
		waitFor(() -> row("lots", "pp_id", "3003") == null);
	}

	@Test
	public void deleteRefusedOnceALotHasABid() throws Exception {
		owner();
		// the bid comes after the list was loaded
		SongpaiManagerActivity manage = launch(SongpaiManagerActivity.class);
		tap(manage, R.id.tv_yiliupai);
		ids(manage, 0, 3);
		bid("3004", 600);
		row(manage, 0, 3, "3004").findViewById(R.id.btn_cancelpaipin).performClick();
		confirm();
		// Because the list was drawn before the bid, this refusal has to come from the server's
		// answer, which is why the test waits for it. Lot 3004 stays in the table.
		waitFor(() -> "该作品已有人出价，不能删除".equals(toast()));
		assertEquals("3004", field("lots", "pp_id", "3004", "pp_id"));
	}

	@Test
	public void raiseTheBonusOfARunningLot() throws Exception {
		owner();
		SongpaiManagerActivity manage = launch(SongpaiManagerActivity.class);
		ids(manage, 0, 0);
		row(manage, 0, 0, "3002").findViewById(R.id.btn_addjiangjin).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_input)).setText("80");
		dialog.findViewById(R.id.btn_affirm).performClick();
		// 80 is refused with a toast at once, because it does not exceed the lot's current bonus.
		// The same dialog stays open for the second try.
		assertEquals("要输入比之前更多的奖金呦！", toast());
		((EditText) dialog.findViewById(R.id.et_input)).setText("300");
		dialog.findViewById(R.id.btn_affirm).performClick();
		// 300 is stored as the lot's cx_price, and the wait covers the request.
		waitFor(() -> "300".equals(field("lots", "pp_id", "3002", "cx_price")));
		waitFor(() -> "追加奖金成功！".equals(toast()));
	}

	/**
	 * Each state's row opens its own screen: a running lot's image opens the auction page with
	 * enter_type 0, a draft's edit button opens the submit form with workType 1, and a sold lot's
	 * button opens the order named by its out_trade_no.
	 */
	@Test
	public void rowsOpenTheLotTheEditorAndTheDeal() throws Exception {
		owner();
		SongpaiManagerActivity manage = launch(SongpaiManagerActivity.class);
		ids(manage, 0, 0);
		row(manage, 0, 0, "3001").findViewById(R.id.img_art).performClick();
		Intent lot = shadowOf(manage).getNextStartedActivity();
		assertEquals(HualangpaiAuctionActivity.class.getName(), lot.getComponent().getClassName());
		assertEquals("3001", lot.getStringExtra("pp_id"));
		// enter_type is 0 here, against 1 when the page opens right after a new submission.
		assertEquals(0, lot.getIntExtra("enter_type", -1));

		tap(manage, R.id.tv_caogaoxiang);
		ids(manage, 0, 4);
		row(manage, 0, 4, "3006").findViewById(R.id.btn_edittrade).performClick();
		Intent edit = shadowOf(manage).getNextStartedActivity();
		assertEquals(SongpaiActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("3006", edit.getStringExtra("pp_id"));
		assertEquals(1, edit.getIntExtra("workType", 0));

		tap(manage, R.id.tv_yiluochui);
		ids(manage, 0, 2);
		View sold = row(manage, 0, 2, "3005");
		// The sold row shows the buyer's nickname from the seed.
		assertEquals("藏家小王", ((android.widget.TextView) sold.findViewById(R.id.tv_nickname)).getText().toString());
		sold.findViewById(R.id.btn_looktrade).performClick();
		Intent deal = shadowOf(manage).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), deal.getComponent().getClassName());
		assertEquals("OT3001", deal.getStringExtra("out_trade_no"));
		// The more button on a sold lot's row is not VISIBLE.
		assertFalse(shown(sold.findViewById(R.id.btn_more2)));
	}
}
