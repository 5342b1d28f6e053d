/*
 * Tests for the buying areas reached from the main screen: works for sale, split by pager tab and
 * category icon, and antiques by category. Each list is headed by a totals row for the zone, the
 * work count, the sold count and the total amount. pagerPage finds a tab's page by its position,
 * and shown reads that page's list and gives an empty list while the page is missing. waitFor
 * conditions therefore stay false instead of throwing until the page is laid out. addWork creates
 * works through the shop owner's 添加作品 screen, so that later lists and searches can find them.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.EAddNewWorkActivity;
import com.dorrerel.activity.EGalleryEditActivity;
import com.dorrerel.activity.EGalleryLoginActivity;
import com.dorrerel.activity.GalleryAdvanceSearchActivity;
import com.dorrerel.activity.GalleryArtActivity;
import com.dorrerel.activity.GalleryArtMainActivity;
import com.dorrerel.activity.GalleryGuwanMainActivity;
import com.dorrerel.activity.GalleryMainActivity;
import com.dorrerel.activity.GallerySearchActivity;
import com.dorrerel.activity.MyGalleryActivity;
import com.dorrerel.activity.OrderConfirmActivity;
import com.dorrerel.activity.OrderSubmitActivity;
import com.dorrerel.util.SettingsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** 买画专区 by tab and category, and 古玩专区 by category, with the totals above each list. */
public class GalleryBuyTest extends GalleryTestBase {

	/** The totals and works that the list of a page shows. */
	private static List<String> shown(View page) {
		// A null page gives an empty list, so the waits below simply keep polling until the pager
		// has placed the page.
		return page == null ? Arrays.<String>asList() : shownTexts(page.findViewById(R.id.list_latest));
	}

	@Test
	public void worksForSaleByTabAndCategory() throws Exception {
		login("2009");
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_shufazihua).performClick();
		final GalleryArtMainActivity buy = next(main, GalleryArtMainActivity.class);
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) buy.findViewById(R.id.vPager);

		// the first tab: its painters' works on sale, and what they have sold
		final List<String> first = Arrays.asList("【淘画专区】", "共有4件作品", "历史成交1件", "总金额9500.00", "秋山行旅图", "沈秋山",
				"¥ 12000", "该画家有36人喜欢", "松下问童子", "沈秋山", "¥ 8000", "该画家有36人喜欢");
		// The first twelve texts are the four totals followed by two works, each with title,
		// painter, price and likes. Only this prefix is compared, and the size check keeps subList
		// from throwing while fewer texts are shown.
		waitFor(() -> shown(pagerPage(pager, 0)).size() >= 12 && shown(pagerPage(pager, 0)).subList(0, 12).equals(first));

		// text3 selects the third tab, which sits at pager index 2.
		buy.findViewById(R.id.text3).performClick();
		waitFor(() -> shown(pagerPage(pager, 2)).contains("共有3件作品"));
		buy.findViewById(R.id.iv_qita).performClick();
		waitFor(() -> shown(pagerPage(pager, 2)).equals(Arrays.asList("【淘画专区】", "共有1件作品", "历史成交0件", "总金额0.00", "瓷板画",
				"林墨", "¥ 2600", "该画家有5人喜欢")));
		ListView list = (ListView) pagerPage(pager, 2).findViewById(R.id.list_latest);
		// Child 0 holds the totals, so the single work of the category is child 1.
		list.getChildAt(1).findViewById(R.id.img_art1).performClick();
		assertEquals("2413", started(buy, GalleryArtActivity.class).getStringExtra("data"));

		// 我的喜好: the works of the painters the user likes
		buy.findViewById(R.id.text4).performClick();
		waitFor(() -> shown(pagerPage(pager, 3)).contains("共有7件作品"));
		// The category bar is hidden on the 我的喜好 tab.
		assertEquals(View.GONE, buy.findViewById(R.id.layout_fenlei).getVisibility());
	}

	/** The shop owner adds a work by 何雨樵 through 添加作品, with its category, kind (their entries) and condition. */
	private void addWork(String name, int category, int kind, String quality) throws Exception {
		MyGalleryActivity hub = launch(MyGalleryActivity.class);
		hub.findViewById(R.id.tv_addnewwork).performClick();
		EAddNewWorkActivity add = next(hub, EAddNewWorkActivity.class);
		// The picture and painter pickers open other screens; ManageTestBase.answer returns a
		// result to the add screen as if the user picked one.
		add.findViewById(R.id.img_art1).performClick();
		ManageTestBase.answer(add, ManageTestBase.picture());
		add.findViewById(R.id.layout_editor).performClick();
		ManageTestBase.answer(add, ManageTestBase.artist("2202", "何雨樵"));
		ManageTestBase.type(add, R.id.new_work_gallery_name, name);
		ManageTestBase.type(add, R.id.new_work_price, "4300");
		((Spinner) add.findViewById(R.id.new_work_classification)).setSelection(category);
		((Spinner) add.findViewById(R.id.new_work_type)).setSelection(kind);
		ManageTestBase.type(add, R.id.new_work_quality, quality);
		add.findViewById(R.id.save).performClick();
		// Saving finishes the add screen, which the wait takes as the point when the work is
		// stored.
		waitFor(add::isFinishing);
	}

	@Test
	public void ownersWorksAreFoundUnderTheirKindWithTheirCondition() throws Exception {
		ManageTestBase.owner();
		// The two works differ in category, kind and condition, so each is found by a different
		// filter below.
		addWork("远山图", 0, 1, "全品");
		addWork("青花小罐", 1, 7, "微瑕");
		login("2009");
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_shufazihua).performClick();
		GalleryArtMainActivity buy = next(main, GalleryArtMainActivity.class);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) buy.findViewById(R.id.vPager);
		buy.findViewById(R.id.text2).performClick();
		// Tab index 1 starts with three works, and the 国画 icon narrows them to the first added
		// work alone.
		waitFor(() -> shown(pagerPage(pager, 1)).contains("共有3件作品"));
		buy.findViewById(R.id.iv_guohua).performClick();
		waitFor(() -> shown(pagerPage(pager, 1)).containsAll(Arrays.asList("共有1件作品", "远山图")));

		// the advanced search finds each by its kind or its category
		main.findViewById(R.id.tv_jigou).performClick();
		GalleryMainActivity shops = next(main, GalleryMainActivity.class);
		// Each triple holds a type spinner position, a classification spinner position and the
		// single text that the search must show.
		for (final String[] search : new String[][] { { "2", "0", "远山图 何雨樵" }, { "0", "2", "青花小罐 何雨樵" } }) {
			shops.findViewById(R.id.search_advance).performClick();
			GalleryAdvanceSearchActivity advance = next(shops, GalleryAdvanceSearchActivity.class);
			((EditText) advance.findViewById(R.id.tv_author)).setText("何雨樵");
			((Spinner) advance.findViewById(R.id.new_work_type)).setSelection(Integer.parseInt(search[0]));
			((Spinner) advance.findViewById(R.id.new_work_classification)).setSelection(Integer.parseInt(search[1]));
			advance.findViewById(R.id.btn_search).performClick();
			ListView found = (ListView) next(advance, GallerySearchActivity.class).findViewById(R.id.list);
			waitFor(() -> shownTexts(found).equals(Arrays.asList(search[2])));
		}

		// 古玩 → 雕品工艺, and its order page with the condition and kind
		main.findViewById(R.id.tv_guwan).performClick();
		GalleryGuwanMainActivity guwan = next(main, GalleryGuwanMainActivity.class);
		ListView list = (ListView) guwan.findViewById(R.id.list_latest);
		waitFor(() -> list.getChildCount() > 1);
		guwan.findViewById(R.id.iv_diaopin).performClick();
		// The carving category shows only the second added work, with its 4300 price and no
		// painter or likes.
		waitFor(() -> shownTexts(list).equals(Arrays.asList("【古玩专区】", "共有1件作品", "历史成交0件", "总金额0.00", "青花小罐", "¥ 4300")));
		list.getChildAt(1).findViewById(R.id.img_art1).performClick();
		GalleryArtActivity page = next(guwan, GalleryArtActivity.class);
		waitFor(() -> page.findViewById(R.id.btn_buy).isShown());
		page.findViewById(R.id.btn_buy).performClick();
		OrderSubmitActivity submit = next(page, OrderSubmitActivity.class);
		// past the buying notice
		shadowOf(submit).getNextStartedActivity();
		submit.findViewById(R.id.btn_submit).performClick();
		List<String> order = shownTexts(next(submit, OrderConfirmActivity.class).findViewById(android.R.id.content));
		// Using order.toString() as the message prints every shown text if the check fails.
		assertTrue(order.toString(), order.containsAll(Arrays.asList("品相：微瑕", "类别：雕品工艺")));
	}

	/** The page of the pager at the index, which the pager may have put anywhere among its children. */
	private static View pagerPage(android.support.v4.view.ViewPager pager, int index) {
		// A page sits at a left edge of its index times the pager width; for example, with a width
		// of 480, index 2 is at 960. The width check skips pages that are not measured yet, and
		// null is returned while the page does not exist.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == index * pager.getWidth() && page.getWidth() > 0) {
				return page;
			}
		}
		return null;
	}

	@Test
	public void antiquesByCategory() throws Exception {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_guwan).performClick();
		final GalleryGuwanMainActivity guwan = next(main, GalleryGuwanMainActivity.class);
		final View content = guwan.findViewById(android.R.id.content);
		final ListView list = (ListView) guwan.findViewById(R.id.list_latest);
		waitFor(() -> list.getChildCount() > 1);
		// antiques show neither painter nor likes
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_author1).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.layout_editor_like1).getVisibility());

		guwan.findViewById(R.id.iv_wenwan).performClick();
		waitFor(() -> shown(content).equals(Arrays.asList("【古玩专区】", "共有1件作品", "历史成交0件", "总金额0.00", "沉香手串", "¥ 1800")));
		guwan.findViewById(R.id.iv_diaopin).performClick();
		// no carvings: nothing to show
		waitFor(() -> guwan.findViewById(R.id.list_latest).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void openAShopFromTheAntiques() throws Exception {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_guwan).performClick();
		GalleryGuwanMainActivity guwan = next(main, GalleryGuwanMainActivity.class);
		// no shop yet: the shop editor; a weixin login first chooses between binding a shop and a new one
		guwan.findViewById(R.id.tv_kaidian).performClick();
		// The settings changed below persist between clicks, so each step adds one condition on
		// top of the previous one.
		started(guwan, EGalleryEditActivity.class);
		SettingsUtils.setLoginMethod(guwan, "weixin");
		guwan.findViewById(R.id.tv_kaidian).performClick();
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 of the choice opens the binding login screen.
		shadowOf(choice).clickOnItem(0);
		started(guwan, EGalleryLoginActivity.class);
		// with a shop: the owner's own shop
		SettingsUtils.setGalleryID(guwan, "2101");
		// Once a gallery id is set, the same button opens the owner's own shop, whatever the login
		// method.
		guwan.findViewById(R.id.tv_kaidian).performClick();
		started(guwan, MyGalleryActivity.class);
	}
}
