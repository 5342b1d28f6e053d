/*
 * Checks the shop owner's alliance screens and the specials list. owner() picks the acting shop
 * owner, tap() and follow() move from screen to screen, and confirm(), dialog() and toast() work
 * with the dialogs and messages. Results are checked both on screen and in the server tables,
 * which field() reads back. The join and create tests start from a shop that is shown as having no
 * circle.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.EGalleryLianbaoActivity;
import com.dorrerel.activity.EGalleryLianbaoCreateActivity;
import com.dorrerel.activity.ESpecialListActivity;
import com.dorrerel.activity.HualangpaiAuctionActivity;
import com.dorrerel.activity.MyGalleryActivity;
import com.dorrerel.model.SpecialList;
import com.dorrerel.model.lianbao;

import org.junit.Test;

/** The shop's alliance circle and its member shops, creating and joining a circle, the shop's specials. */
public class ManageAllianceTest extends ManageTestBase {

	/**
	 * Reads a TextView's text as a String; the circle summary is checked this way throughout.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void circleAndEveryMemberShop() throws Exception {
		owner();
		MyGalleryActivity hub = launch(MyGalleryActivity.class);
		tap(hub, R.id.tv_gallery_lianbao);
		EGalleryLianbaoCreateActivity circle = follow(hub, EGalleryLianbaoCreateActivity.class);
		// The circle text fills in later, so the test waits for the circle's name before reading
		// its shop count.
		waitFor(() -> text(circle, R.id.tv_my_circle).contains("江南书画联保"));
		assertTrue(text(circle, R.id.tv_my_circle).contains("3家店铺"));
		tap(circle, R.id.btn_members);
		EGalleryLianbaoActivity members = follow(circle, EGalleryLianbaoActivity.class);
		GridView grid = (GridView) members.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		// The circle text says 3 shops, while the member grid holds two items, 3002 and 3004, in
		// that order.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("3002", ((lianbao) grid.getAdapter().getItem(0)).getHl_id());
		assertEquals("3004", ((lianbao) grid.getAdapter().getItem(1)).getHl_id());
	}

	/**
	 * Returns only after the screen reports that the shop has no circle, so every caller starts
	 * from that state.
	 */
	private EGalleryLianbaoCreateActivity shopWithoutCircle() throws Exception {
		owner("3004");
		EGalleryLianbaoCreateActivity circle = launch(EGalleryLianbaoCreateActivity.class);
		waitFor(() -> text(circle, R.id.tv_my_circle).equals("您的店铺还没有加入联保圈"));
		return circle;
	}

	@Test
	public void joinACircle() throws Exception {
		EGalleryLianbaoCreateActivity circle = shopWithoutCircle();
		ListView list = (ListView) circle.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Taps the single circle on offer, then confirms the dialog that follows.
		list.performItemClick(null, 0, 0);
		confirm();
		// The join is written to gallery 3003's hl_join_group_id, and the circle's count rises
		// from 3 to 4 shops.
		waitFor(() -> "3001".equals(field("galleries", "hl_id", "3003", "hl_join_group_id")));
		waitFor(() -> text(circle, R.id.tv_my_circle).contains("4家店铺"));
		// a shop is in one circle at most
		list.performItemClick(null, 0, 0);
		assertEquals("您的店铺已经加入了联保圈", toast());
	}

	@Test
	public void createACircle() throws Exception {
		EGalleryLianbaoCreateActivity circle = shopWithoutCircle();
		tap(circle, R.id.btn_create);
		android.app.AlertDialog dialog = dialog();
		// Confirming with an empty name is refused, and no circle is created.
		confirm();
		assertEquals("联保圈名称不能为空！", toast());
		tap(circle, R.id.btn_create);
		((EditText) dialog().findViewById(R.id.tv_circle_name)).setText("青石联保");
		confirm();
		waitFor(() -> text(circle, R.id.tv_my_circle).contains("青石联保"));
		// Follows the new circle's id from the gallery row to the circles table, where the circle
		// must point back to shop 3003.
		String id = field("galleries", "hl_id", "3003", "hl_join_group_id");
		assertEquals("3003", field("circles", "hl_join_group_id", id, "hl_id"));
		// The second tap builds a new dialog rather than reopening the first one.
		assertTrue(dialog != dialog());
	}

	@Test
	public void specialsOfTheShop() throws Exception {
		owner();
		ESpecialListActivity specials = launch(ESpecialListActivity.class);
		ListView list = (ListView) specials.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// First checks that the shop's special is listed at all, so a missing special fails here
		// and not later while waiting for the dialog.
		boolean ours = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ours |= "翰墨轩冬季专场".equals(((SpecialList.SpecialArt) list.getAdapter().getItem(i)).getSpecial_name());
		}
		assertTrue(ours);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("翰墨轩冬季专场".equals(((SpecialList.SpecialArt) list.getAdapter().getItem(i)).getSpecial_name())) {
				list.performItemClick(null, i, i);
			}
		}
		waitFor(() -> dialog() != null && dialog().isShowing());
		// The lots sit in a ListView that is the first child of the dialog's custom panel.
		ListView lots = (ListView) ((android.view.ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0);
		assertEquals(2, lots.getAdapter().getCount());
		// The second lot must open the auction page with pp_id 3002.
		lots.performItemClick(null, 1, 1);
		android.content.Intent lot = org.robolectric.Shadows.shadowOf(specials).getNextStartedActivity();
		assertEquals(HualangpaiAuctionActivity.class.getName(), lot.getComponent().getClassName());
		assertEquals("3002", lot.getStringExtra("pp_id"));
	}
}
