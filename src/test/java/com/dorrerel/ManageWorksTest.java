/*
 * Tests the shop side of work management: shelf states, recommending, the more panel's price,
 * sold, co-buy and auction actions, and the add and edit form with its artist picker and picture
 * slots. shop() logs in as the owner, opens the manage screen on the shop tab and waits for the
 * on-shelf list (type 1, sub 0), which most tests start from. A row's more panel is a dialog whose
 * more button opens an item list, and the index chosen picks the action. Results are read back
 * from the server's works, lots and hemai tables.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.EAddNewWorkActivity;
import com.dorrerel.activity.EArtsManageActivity;
import com.dorrerel.activity.EAuthorSearchActivity;
import com.dorrerel.activity.GalleryActivity;
import com.dorrerel.activity.GalleryArtActivity;
import com.dorrerel.activity.HualangpaiAuctionActivity;
import com.dorrerel.activity.ImageGalleryUrlActivity;
import com.dorrerel.activity.MyGalleryActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The shop's works (作品管理 → 店铺): shelf, delete, recommend, the more panel; adding and editing a work. */
public class ManageWorksTest extends ManageTestBase {

	/**
	 * Each call logs in again and launches a new manage screen, so a test can call it a second
	 * time to see the lists as the server now has them.
	 */
	private EArtsManageActivity shop() throws Exception {
		owner();
		EArtsManageActivity manage = launch(EArtsManageActivity.class);
		tap(manage, R.id.tv_dianpu);
		ids(manage, 1, 0);
		return manage;
	}

	@Test
	public void shelfOffAndOnAndDelete() throws Exception {
		EArtsManageActivity manage = shop();
		// Taking 3001 off the shelf sets its sign to "1", and the off-shelf tab then lists it with
		// the seed's 3002.
		row(manage, 1, 0, "3001").findViewById(R.id.btn_xiajiatrade).performClick();
		confirm();
		waitFor(() -> "下架作品成功！".equals(toast()));
		assertEquals("1", field("works", "hl_pp_id", "3001", "sign"));
		tap(manage, R.id.tv_yixiajia);
		assertEquals(Arrays.asList("3001", "3002"), ids(manage, 1, 1));
		row(manage, 1, 1, "3002").findViewById(R.id.btn_shangjiatrade).performClick();
		confirm();
		// Putting 3002 back on the shelf sets its sign back to "0".
		waitFor(() -> "0".equals(field("works", "hl_pp_id", "3002", "sign")));
		tap(manage, R.id.tv_yichushou);
		ids(manage, 1, 2);
		// a sold work shows the price it sold at, all of it receivable
		android.view.View sold = row(manage, 1, 2, "3003");
		// The expected text is built from the stored sale price, so 成交价 and 应  收 must show the
		// same amount.
		String price = "￥" + field("works", "hl_pp_id", "3003", "hl_pp_sel_price") + "元";
		assertEquals("成交价：" + price, ((TextView) sold.findViewById(R.id.tv_dealprice)).getText().toString());
		assertEquals("应  收：" + price, ((TextView) sold.findViewById(R.id.tv_yingshou)).getText().toString());
		sold.findViewById(R.id.btn_cancelzuopin).performClick();
		confirm();
		// Deleting the sold work removes its row from works.
		waitFor(() -> row("works", "hl_pp_id", "3003") == null);
	}

	@Test
	public void recommendShowsTheStoredChoiceAndChangesIt() throws Exception {
		EArtsManageActivity manage = shop();
		android.view.View recommended = row(manage, 1, 0, "3001");
		// 3001 is recommended in the seed, so cb_shi starts checked; tapping cb_fou stores
		// recommend as "0".
		assertTrue(((RadioButton) recommended.findViewById(R.id.cb_shi)).isChecked());
		recommended.findViewById(R.id.cb_fou).performClick();
		waitFor(() -> "取消推荐作品！".equals(toast()));
		assertEquals("0", field("works", "hl_pp_id", "3001", "recommend"));
	}

	/**
	 * The panel stays open across actions, so each step reuses it. img_yi sets the sale price to
	 * 0, btn_zhujian sets strongly_recommend, and item 1 marks the work sold (hl_pp_state 1).
	 * After that, item 3, the co-buy, is refused.
	 */
	@Test
	public void morePanelMarksSoldSetsPriceAndMainRecommendation() throws Exception {
		EArtsManageActivity manage = shop();
		row(manage, 1, 0, "3001").findViewById(R.id.btn_more).performClick();
		Dialog panel = dialog();
		panel.findViewById(R.id.img_yi).performClick();
		waitFor(() -> "更改价格成功！".equals(toast()));
		assertEquals("0", field("works", "hl_pp_id", "3001", "hl_pp_sel_price"));
		panel.findViewById(R.id.btn_zhujian).performClick();
		waitFor(() -> "主荐作品成功！".equals(toast()));
		assertEquals("1", field("works", "hl_pp_id", "3001", "strongly_recommend"));
		panel.findViewById(R.id.more).performClick();
		chooseItem(1);
		waitFor(() -> "已将作品状态成功改为已售出！".equals(toast()));
		assertEquals("1", field("works", "hl_pp_id", "3001", "hl_pp_state"));
		// a sold work is not put into a co-buy
		panel.findViewById(R.id.more).performClick();
		chooseItem(3);
		assertEquals("只有作品在未出售或者未送拍的情况下才能够参加合买！", toast());
	}

	@Test
	public void morePanelStartsACoBuy() throws Exception {
		EArtsManageActivity manage = shop();
		row(manage, 1, 0, "3001").findViewById(R.id.btn_more).performClick();
		dialog().findViewById(R.id.more).performClick();
		chooseItem(3);
		Dialog hemai = ShadowDialog.getLatestDialog();
		((EditText) hemai.findViewById(R.id.hm_total_price)).setText("6000");
		((EditText) hemai.findViewById(R.id.hm_divid_count)).setText("60");
		hemai.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> row("hemai", "hl_pp_id", "3001") != null);
		assertEquals("100.0", field("hemai", "hl_pp_id", "3001", "hm_each_price"));
		assertEquals("2", field("works", "hl_pp_id", "3001", "hl_pp_state"));
		// The wait only peeks at the next screen, so getNextStartedActivity can still take it
		// afterwards.
		waitFor(() -> shadowOf(manage).peekNextStartedActivity() != null);
		assertEquals("合买创建成功", shadowOf(manage).getNextStartedActivity().getStringExtra("msg"));
	}

	/** Submits the work of a row on the shelf (sub 0) or off it (1) from its more panel; gives the lot's id. */
	private String submitFromPanel(int sub, String id) throws Exception {
		EArtsManageActivity manage = shop();
		// For sub 1 the off-shelf tab is opened first, so that row finds the work there.
		if (sub == 1) {
			tap(manage, R.id.tv_yixiajia);
			ids(manage, 1, 1);
		}
		row(manage, 1, sub, id).findViewById(R.id.btn_more).performClick();
		dialog().findViewById(R.id.more).performClick();
		// Item 2 opens the auction dialog, which refuses to submit until an end time is set.
		chooseItem(2);
		Dialog songpai = dialog();
		((EditText) songpai.findViewById(R.id.et_start_price)).setText("1000");
		((EditText) songpai.findViewById(R.id.et_jiajiafudu)).setText("100");
		songpai.findViewById(R.id.btn_submit).performClick();
		assertEquals("请设置结拍时间", toast());
		songpai.findViewById(R.id.tv_end).performClick();
		pickDaysFromNow(2);
		songpai.findViewById(R.id.btn_submit).performClick();
		// The lot id comes from the auction page that starts once the server accepts the lot.
		waitFor(() -> shadowOf(manage).peekNextStartedActivity() != null);
		Intent lot = shadowOf(manage).getNextStartedActivity();
		assertEquals(HualangpaiAuctionActivity.class.getName(), lot.getComponent().getClassName());
		return lot.getStringExtra("pp_id");
	}

	/**
	 * Two works are sent to auction. Then item 2 on 3001's panel, which had submitted it, now
	 * cancels it, and only that work's lot goes.
	 */
	@Test
	public void morePanelSubmitsWorksToAuctionAndCancelsOne() throws Exception {
		String first = submitFromPanel(0, "3001");
		assertEquals("3001", field("lots", "pp_id", first, "hl_pp_id"));
		assertEquals("1000.0", field("lots", "pp_id", first, "pp_start_price"));
		String second = submitFromPanel(1, "3002");
		// 取消送拍 on the first cancels its own lot, not another work's
		EArtsManageActivity manage = shop();
		row(manage, 1, 0, "3001").findViewById(R.id.btn_more).performClick();
		dialog().findViewById(R.id.more).performClick();
		chooseItem(2);
		waitFor(() -> "取消送拍操作成功！".equals(toast()));
		assertNull(row("lots", "pp_id", first));
		assertEquals("3002", field("lots", "pp_id", second, "hl_pp_id"));
		// pp_id 3001 is a seed lot of work 3004, and pp_ids are separate from hl_pp_ids, so this
		// lot must survive the cancel of work 3001's lot.
		assertEquals("3004", field("lots", "pp_id", "3001", "hl_pp_id"));
	}

	/**
	 * Cancelling the auction frees the work, so item 1 on the same open panel can then mark it
	 * sold.
	 */
	@Test
	public void aWorkWhoseAuctionIsCancelledIsMarkedSoldFromTheSamePanel() throws Exception {
		submitFromPanel(0, "3001");
		EArtsManageActivity manage = shop();
		row(manage, 1, 0, "3001").findViewById(R.id.btn_more).performClick();
		Dialog panel = dialog();
		panel.findViewById(R.id.more).performClick();
		chooseItem(2);
		waitFor(() -> "取消送拍操作成功！".equals(toast()));
		panel.findViewById(R.id.more).performClick();
		chooseItem(1);
		// The wait ends once a newer toast replaces the cancel message, and that toast must be the
		// sold message.
		waitFor(() -> !"取消送拍操作成功！".equals(toast()));
		assertEquals("已将作品状态成功改为已售出！", toast());
		assertEquals("1", field("works", "hl_pp_id", "3001", "hl_pp_state"));
	}

	/**
	 * A name alone does not pass: the picture is checked before the artist. The artist comes from
	 * a real EAuthorSearchActivity started from the form's request, and its result is fed back to
	 * the form.
	 */
	@Test
	public void addAWorkWithItsArtistThenEditIt() throws Exception {
		owner();
		MyGalleryActivity hub = launch(MyGalleryActivity.class);
		tap(hub, R.id.tv_addnewwork);
		EAddNewWorkActivity add = follow(hub, EAddNewWorkActivity.class);
		type(add, R.id.new_work_gallery_name, "远山图");
		tap(add, R.id.save);
		assertEquals("请添加作品图片", toast());
		tap(add, R.id.img_art2);
		answer(add, picture());
		tap(add, R.id.save);
		assertEquals("请选择作者", toast());

		tap(add, R.id.layout_editor);
		// peek leaves the request queued, so answer can later take it and deliver the picker's
		// result.
		Intent pick = shadowOf(add).peekNextStartedActivityForResult().intent;
		EAuthorSearchActivity picker = start(EAuthorSearchActivity.class, pick);
		type(picker, R.id.search_keywords, "张雪");
		tap(picker, R.id.confirm_button);
		ListView found = (ListView) picker.findViewById(R.id.list);
		// Searching 张雪 finds one artist; clicking that artist finishes the picker with them in its
		// result.
		waitFor(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		answer(add, shadowOf(picker).getResultIntent());
		assertEquals("张雪舟", ((android.widget.TextView) add.findViewById(R.id.new_work_user_name)).getText().toString());
		type(add, R.id.new_work_price, "4200");
		((Spinner) add.findViewById(R.id.new_work_type)).setSelection(1);
		type(add, R.id.new_work_quality, "全品");
		tap(add, R.id.save);
		waitFor(add::isFinishing);
		com.google.gson.JsonObject work = server.table("works").get(server.table("works").size() - 1);
		assertEquals("远山图", work.get("hl_pp_name").getAsString());
		assertEquals("3001", work.get("hl_id").getAsString());
		// The new work is the last row of works, and its editor_id 3003 is the artist picked.
		assertEquals("3003", work.get("editor_id").getAsString());
		assertTrue(work.get("hl_pp_quick_view").getAsString().contains("/upload/"));

		// edited from the shop list's more panel
		EArtsManageActivity manage = launch(EArtsManageActivity.class);
		tap(manage, R.id.tv_dianpu);
		String id = work.get("hl_pp_id").getAsString();
		// The on-shelf tab held only 3001 before, so a count of 2 means the new work has loaded.
		waitFor(() -> list(manage.getWindow().getDecorView(), 1, 0) != null
				&& list(manage.getWindow().getDecorView(), 1, 0).getCount() == 2);
		row(manage, 1, 0, id).findViewById(R.id.btn_more).performClick();
		dialog().findViewById(R.id.more).performClick();
		// Item 0 of the panel's list opens the work form for editing.
		chooseItem(0);
		EAddNewWorkActivity edit = follow(manage, EAddNewWorkActivity.class);
		waitFor(() -> "4200".equals(((EditText) edit.findViewById(R.id.new_work_price)).getText().toString()));
		// its category, kind and condition come back, and change
		Spinner kind = (Spinner) edit.findViewById(R.id.new_work_type);
		// Category, kind and condition are read back as one string. Setting category 1 and kind 4
		// then stores 古玩 and 古玩收藏.
		assertEquals("书画|国画|全品", ((Spinner) edit.findViewById(R.id.new_work_classification)).getSelectedItem() + "|"
				+ kind.getSelectedItem() + "|" + ((EditText) edit.findViewById(R.id.new_work_quality)).getText());
		type(edit, R.id.new_work_price, "3900");
		((Spinner) edit.findViewById(R.id.new_work_classification)).setSelection(1);
		kind.setSelection(4);
		type(edit, R.id.new_work_quality, "微瑕");
		tap(edit, R.id.save);
		waitFor(edit::isFinishing);
		assertEquals("3900", field("works", "hl_pp_id", id, "hl_pp_sel_price"));
		assertEquals("古玩|古玩收藏|微瑕", field("works", "hl_pp_id", id, "hl_pp_sz") + "|" + field("works", "hl_pp_id", id, "hl_pp_type")
				+ "|" + field("works", "hl_pp_id", id, "hl_pp_quality"));
		assertEquals("远山图", field("works", "hl_pp_id", id, "hl_pp_name"));
		assertFalse(work.get("hl_pp_quick_view").getAsString().isEmpty());
		// Editing leaves strongly_recommend unset on the server.
		assertNull(field("works", "hl_pp_id", id, "strongly_recommend"));
	}

	/**
	 * The work is added from a row's tv_tianjiazuopin button with three pictures. The shop page's
	 * adapter counts 4 rows, and then 6 after onFooterRefresh, and position 5, the last, opens the
	 * new work.
	 */
	@Test
	public void aWorkAddedWithThreePicturesShowsThemOnItsPageAndKeepsThemWhenOneIsAdded() throws Exception {
		EArtsManageActivity manage = shop();
		row(manage, 1, 0, "3001").findViewById(R.id.tv_tianjiazuopin).performClick();
		EAddNewWorkActivity add = follow(manage, EAddNewWorkActivity.class);
		type(add, R.id.new_work_gallery_name, "双峰图");
		tap(add, R.id.img_art1);
		answer(add, picture());
		tap(add, R.id.img_art2);
		answer(add, picture());
		tap(add, R.id.img_art3);
		answer(add, picture());
		tap(add, R.id.layout_editor);
		answer(add, artist("3003", "张雪舟"));
		tap(add, R.id.save);
		waitFor(add::isFinishing);

		// the shop's page, whose second page of works (as a pull up asks for it) ends with the new one
		MyGalleryActivity hub = launch(MyGalleryActivity.class);
		tap(hub, R.id.tv_mygallery);
		GalleryActivity shop = follow(hub, GalleryActivity.class);
		ListView works = (ListView) shop.findViewById(R.id.list);
		waitFor(() -> works.getAdapter().getCount() == 1 + 3);
		// onFooterRefresh is called directly, with no pull view passed.
		shop.onFooterRefresh(null);
		waitFor(() -> works.getAdapter().getCount() == 1 + 5);
		works.getAdapter().getView(5, null, works).findViewById(R.id.img_art1).performClick();
		GalleryArtActivity page = follow(shop, GalleryArtActivity.class);
		waitFor(() -> "双峰图".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));
		ViewGroup images = (ViewGroup) page.findViewById(R.id.layout_images);
		// The work page shows one image view per picture, and the third opens the viewer at 3/3.
		assertEquals(3, images.getChildCount());
		images.getChildAt(2).performClick();
		assertEquals("3/3", ((TextView) follow(page, ImageGalleryUrlActivity.class).findViewById(R.id.indicator)).getText().toString());

		// 作品编辑 with a picture in a free slot keeps the three
		String id = server.table("works").get(server.table("works").size() - 1).get("hl_pp_id").getAsString();
		// The edit form opens with type 1 and the work id as data, the same extras the add path
		// sets apart with type 0.
		EAddNewWorkActivity edit = start(EAddNewWorkActivity.class, new Intent().putExtra("type", 1).putExtra("data", id));
		waitFor(() -> "双峰图".equals(((EditText) edit.findViewById(R.id.new_work_gallery_name)).getText().toString()));
		tap(edit, R.id.img_art4);
		answer(edit, picture());
		tap(edit, R.id.save);
		waitFor(edit::isFinishing);
		// A picture in slot 4 gives four stored pictures, so the first three were kept.
		assertEquals(4, row("works", "hl_pp_id", id).getAsJsonArray("hl_pp_imgs").size());
	}
}
