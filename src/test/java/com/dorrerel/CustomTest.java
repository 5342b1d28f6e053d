/*
 * Drives the custom-commission screens against the test server. It covers finding and searching
 * needs and masters, a user's own commissions, a master's page, publishing and applying, choosing
 * a painter, carrying a commission through to its review, and joining as a painter. Each test
 * starts screens by Intent through next() or the open helpers, acts on views by id and waits for
 * loaded texts. It then checks the rows in dz_missions, dz_begs, dz_reviews and dz_painters. The
 * pager's two pages are told apart by the text of their empty view, not by child index.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.ChatActivity;
import com.dorrerel.activity.CustomActivity;
import com.dorrerel.activity.CustomArtistEditActivity;
import com.dorrerel.activity.CustomArtistdetailActivity;
import com.dorrerel.activity.CustomMineActivity;
import com.dorrerel.activity.CustomNeeddetailActivity;
import com.dorrerel.activity.CustomReleaseActivity;
import com.dorrerel.activity.CustomSearchActivity;
import com.dorrerel.activity.WebViewActivity;
import com.dorrerel.util.SettingsUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CustomTest extends AppTestBase {

	/** The activity that a's last tap started, built with the Intent that a put. */
	private static <T extends Activity> T next(Activity a, Class<T> type) {
		// Reads the last Intent that a started and checks its component; the screen is then built
		// from that Intent as is, extras and all.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() takes the screen through create, start and resume, so its views exist once this
		// returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 定制 on the front page. */
	private CustomActivity openCustom() {
		MainActivity main = launch(MainActivity.class);
		// tv_custom is the front page's way into the custom screens.
		main.findViewById(R.id.tv_custom).performClick();
		return next(main, CustomActivity.class);
	}

	/** The list of the pager page whose empty text holds the word. */
	private static ListView page(Activity a, String word) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.vPager);
		// Only the pager's current children are scanned, so a page not yet added can't be found.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The empty-text view is read even while hidden, so its text tells the pages apart
			// whether or not the list has rows.
			if (((TextView) page.findViewById(R.id.tv_no_special)).getText().toString().contains(word)) {
				return (ListView) page.findViewById(R.id.list);
			}
		}
		// Reached when no page's empty text holds the word, failing the test.
		throw new AssertionError("no page " + word);
	}

	private ListView rows(Activity a, String word, int count) throws Exception {
		// Both pages must be in the pager before page() can find one by its word.
		waitFor(() -> ((ViewPager) a.findViewById(R.id.vPager)).getChildCount() == 2);
		ListView list = page(a, word);
		// getCount counts the adapter's rows and getChildCount the rows laid out; both must match
		// so getChildAt(row) reaches every row.
		waitFor(() -> list.getCount() == count && list.getChildCount() == count);
		return list;
	}

	private static void tapRow(ListView list, int row) {
		// Passes the row index as both position and id.
		list.performItemClick(list.getChildAt(row), row, row);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static JsonObject mission(String id) {
		// Returns the server's mission row with this miss_id.
		return server.find("dz_missions", "miss_id", id);
	}

	private CustomNeeddetailActivity openNeed(String missId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomNeeddetailActivity.class);
		intent.putExtra("miss_id", missId);
		CustomNeeddetailActivity need = Robolectric.buildActivity(CustomNeeddetailActivity.class, intent).setup().get();
		// A non-empty title marks the need as loaded.
		waitFor(() -> text(need, R.id.tv_title).length() > 0);
		return need;
	}

	private CustomArtistdetailActivity openMaster(String userId, String dpId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomArtistdetailActivity.class);
		// The master is named by user id in data and by painter id in dp_id.
		intent.putExtra("data", userId);
		intent.putExtra("dp_id", dpId);
		CustomArtistdetailActivity master = Robolectric.buildActivity(CustomArtistdetailActivity.class, intent).setup().get();
		// The works-count label fills in only after loading, so it marks the page as ready.
		waitFor(() -> text(master, R.id.tv_arts_number).length() > 0);
		return master;
	}

	@Test
	public void findANeedAndOpenIt() throws Exception {
		CustomActivity custom = openCustom();
		assertEquals("定制", text(custom, R.id.title));
		// The needs page shows the 3 seeded needs.
		ListView needs = rows(custom, "需求", 3);
		List<String> first = shownTexts(needs.getChildAt(0));
		assertTrue(first.contains("家人肖像素描"));
		// Row 0 shows its budget of 800.
		assertTrue(first.contains("¥ 800"));
		// Row 1 has no fixed budget and shows the negotiable label in its place.
		assertTrue(shownTexts(needs.getChildAt(1)).contains("议价"));

		// Opening row 2 shows its title and one application.
		tapRow(needs, 2);
		CustomNeeddetailActivity need = next(custom, CustomNeeddetailActivity.class);
		waitFor(() -> "为新居画一幅山水".equals(text(need, R.id.tv_title)));
		assertEquals("接单申请（1）", text(need, R.id.tv_comment));
	}

	@Test
	public void findAMasterAndOpenTheirPage() throws Exception {
		CustomActivity custom = openCustom();
		// text2 is the masters' tab.
		custom.findViewById(R.id.text2).performClick();
		ListView masters = rows(custom, "高手", 2);
		// Row 0 lists the master's level and each type they are good at.
		assertTrue(shownTexts(masters.getChildAt(0)).containsAll(List.of("林墨", "lv.5", "国画", "书法")));

		tapRow(masters, 1);
		CustomArtistdetailActivity master = next(custom, CustomArtistdetailActivity.class);
		waitFor(() -> "苏青".equals(text(master, R.id.title)));
	}

	@Test
	public void searchNeedsThenMastersByType() throws Exception {
		CustomActivity custom = openCustom();
		rows(custom, "需求", 3);
		// From the needs tab, save opens the search screen.
		custom.findViewById(R.id.save).performClick();
		CustomSearchActivity search = next(custom, CustomSearchActivity.class);
		search.findViewById(R.id.et_type).performClick();
		ListView types = (ListView) search.findViewById(R.id.lv_hint);
		// The type at hint position 5 is the one read back below; the row view passed may be null.
		types.performItemClick(null, 5, 5);
		assertEquals("素描", text(search, R.id.et_type));
		search.findViewById(R.id.btn_confirm).performClick();
		// Confirm opens a new CustomActivity titled as search results, while custom stays open
		// behind it.
		CustomActivity found = next(search, CustomActivity.class);
		assertEquals("搜索结果", text(found, R.id.title));
		// Filtering by that type leaves one need.
		assertTrue(shownTexts(rows(found, "需求", 1).getChildAt(0)).contains("家人肖像素描"));

		// from the masters' page the search comes back to it
		custom.findViewById(R.id.text2).performClick();
		custom.findViewById(R.id.save).performClick();
		search = next(custom, CustomSearchActivity.class);
		((EditText) search.findViewById(R.id.et_key_word)).setText("肖像");
		// This keyword search starts from the masters' tab.
		search.findViewById(R.id.btn_confirm).performClick();
		found = next(search, CustomActivity.class);
		// The results screen opens on pager item 1, the masters' page.
		assertEquals(1, ((ViewPager) found.findViewById(R.id.vPager)).getCurrentItem());
		assertTrue(shownTexts(rows(found, "高手", 1).getChildAt(0)).contains("苏青"));
	}

	@Test
	public void myCommissionsPublishedAndTaken() throws Exception {
		login("8002");
		SettingsUtils.setDpid(RuntimeEnvironment.getApplication(), "8302");
		CustomMineActivity mine = launch(CustomMineActivity.class);
		waitFor(() -> ((ViewPager) mine.findViewById(R.id.vPager)).getChildCount() == 2);
		// User 8002 has published nothing, so the published page shows its empty text.
		assertTrue(shownTexts(mine.findViewById(R.id.vPager)).contains("您还没有发布过需求哦~"));

		mine.findViewById(R.id.text2).performClick();
		// text2 is the taken tab, holding two commissions.
		ListView taken = rows(mine, "接过单", 2);
		assertTrue(shownTexts(taken.getChildAt(0)).containsAll(List.of("油画风景", "任务已结束")));
		// Each row shows its title and its state, one ended and one still waiting for a painter.
		assertTrue(shownTexts(taken.getChildAt(1)).containsAll(List.of("家人肖像素描", "等待接单")));
		tapRow(taken, 1);
		// Opening row 1 starts the need screen for mission 8403.
		assertEquals("8403", shadowOf(mine).getNextStartedActivity().getStringExtra("miss_id"));

		assertEquals("我的画家主页", text(mine, R.id.save));
		mine.findViewById(R.id.save).performClick();
		CustomArtistdetailActivity page = next(mine, CustomArtistdetailActivity.class);
		// Opened from here, the page is the user's own and offers editing.
		waitFor(() -> "编辑".equals(text(page, R.id.save)));
	}

	@Test
	public void aMastersPageWithWorksAndReviewsContactAndCommission() throws Exception {
		login("1");
		// User 1 opens the page of master 8001, painter 8301.
		CustomArtistdetailActivity master = openMaster("8001", "8301");
		assertEquals("林墨", text(master, R.id.title));
		assertEquals("代表作品（2件）", text(master, R.id.tv_arts_number));
		assertEquals(2, ((android.widget.GridView) master.findViewById(R.id.grid)).getCount());
		// The edit button stays hidden on another user's page.
		assertFalse(master.findViewById(R.id.save).isShown());

		master.findViewById(R.id.tv_contact).performClick();
		Intent chat = shadowOf(master).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("8001", chat.getStringExtra("userId"));
		// The chat Intent carries the master's user id and name.
		assertEquals("林墨", chat.getStringExtra("userName"));

		master.findViewById(R.id.tv_dingzhi).performClick();
		CustomReleaseActivity release = next(master, CustomReleaseActivity.class);
		// Commissioning from the master's page opens the release screen titled for that master.
		assertEquals("向TA定制", text(release, R.id.title));

		CustomArtistdetailActivity other = openMaster("8002", "8302");
		ListView reviews = (ListView) other.findViewById(R.id.list);
		// Master 8302's page lists two reviews.
		waitFor(() -> reviews.getCount() == 2);
	}

	@Test
	public void noChatOrCommissionWithOneself() throws Exception {
		login("8001");
		// The logged-in user is the master whose page is open.
		CustomArtistdetailActivity master = openMaster("8001", "8301");
		master.findViewById(R.id.tv_contact).performClick();
		assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
		master.findViewById(R.id.tv_dingzhi).performClick();
		assertEquals("不能给自己发布定制任务", ShadowToast.getTextOfLatestToast());
		// Neither refusal starts a screen.
		assertNull(shadowOf(master).getNextStartedActivity());
	}

	@Test
	public void publishACommissionOnlyWithAFutureDeadline() throws Exception {
		login("1");
		CustomActivity custom = openCustom();
		// The help icon is tapped before its release button, as the tutorial test does before
		// btn_teach.
		custom.findViewById(R.id.img_question).performClick();
		custom.findViewById(R.id.btn_release).performClick();
		CustomReleaseActivity release = next(custom, CustomReleaseActivity.class);
		release.findViewById(R.id.tv_release).performClick();
		// Publishing with an empty title is refused first.
		assertEquals("请填写需求标题", ShadowToast.getTextOfLatestToast());

		((EditText) release.findViewById(R.id.et_title)).setText("画一只猫");
		// Type position 4 in the hint list is the one stored as miss_type below.
		release.findViewById(R.id.et_type).performClick();
		((ListView) release.findViewById(R.id.lv_hint)).performItemClick(null, 4, 4);
		((EditText) release.findViewById(R.id.et_size)).setText("30×30cm");
		((EditText) release.findViewById(R.id.et_budget)).setText("600");
		release.findViewById(R.id.et_limit).performClick();
		// Accepting the picker unchanged fills a deadline that the release then refuses as not
		// later than now.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the dialog posted to the main looper, so the picked time is in et_limit before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(release, R.id.et_limit).length() > 0);
		release.findViewById(R.id.tv_release).performClick();
		waitFor(() -> "截止时间必须晚于现在".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) release.findViewById(R.id.et_limit)).setText("2099-06-30 18:00:00");
		// With a deadline far in the future, the release goes through and the screen finishes.
		release.findViewById(R.id.tv_release).performClick();
		waitFor(() -> release.isFinishing());
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		// 8405 is the id the new mission gets on the server.
		JsonObject m = mission("8405");
		assertEquals("画一只猫", m.get("miss_title").getAsString());
		assertEquals("漫画", m.get("miss_type").getAsString());
		// The budget is stored as the typed text "600".
		assertEquals("600", m.get("miss_price").getAsString());
		assertEquals("1", m.get("miss_user_id").getAsString());
	}

	@Test
	public void applyForACommission() throws Exception {
		login("8001");
		// User 8001 is a painter and not the owner of need 8402, so the apply form shows.
		CustomNeeddetailActivity need = openNeed("8402");
		assertTrue(need.findViewById(R.id.layout_receive_order).isShown());
		need.findViewById(R.id.btn_release).performClick();
		// An application with an empty message is refused.
		waitFor(() -> "请填写申请留言".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) need.findViewById(R.id.et_comment_content)).setText("对联我常写");
		need.findViewById(R.id.btn_release).performClick();
		// The application count turns to 1 once the application is accepted.
		waitFor(() -> "接单申请（1）".equals(text(need, R.id.tv_comment)));
		assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());
		// After applying, the form is hidden.
		assertFalse(need.findViewById(R.id.layout_receive_order).isShown());
		// The application row is stored under the need's miss_id.
		assertEquals("对联我常写", server.find("dz_begs", "miss_id", "8402").get("co_content").getAsString());
	}

	@Test
	public void onlyAPainterAppliesAndNotForTheirOwn() throws Exception {
		login("8003");
		// 8003 owns need 8402 (the price test below changes it), so the form is hidden for them.
		assertFalse(openNeed("8402").findViewById(R.id.layout_receive_order).isShown());
		login("1");
		// User 1 sees the form but is not a painter, so the application is refused.
		CustomNeeddetailActivity need = openNeed("8402");
		((EditText) need.findViewById(R.id.et_comment_content)).setText("我来");
		need.findViewById(R.id.btn_release).performClick();
		waitFor(() -> "请先成为定制画家".equals(ShadowToast.getTextOfLatestToast()));
		// No application row is stored.
		assertNull(server.find("dz_begs", "miss_id", "8402"));
	}

	@Test
	public void chooseAPainterAtTheAgreedPriceThenNoMoreChanges() throws Exception {
		login("8003");
		// Need 8401, owned by 8003, has a single applicant, painter 8001.
		CustomNeeddetailActivity need = openNeed("8401");
		ListView applicants = (ListView) need.findViewById(R.id.list);
		waitFor(() -> applicants.getChildCount() == 1);
		TextView choose = (TextView) applicants.getChildAt(0).findViewById(R.id.tv_choose);
		assertEquals("选我", choose.getText().toString());
		choose.performClick();
		// Choosing opens a dialog whose view is an EditText for the agreed price.
		AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(price).getView()).setText("2800");
		price.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The agreed 2800 replaces the shown price.
		waitFor(() -> "¥ 2800".equals(text(need, R.id.tv_price)));
		JsonObject m = mission("8401");
		// miss_state 2, with miss_accept_user_id set, marks the painter as chosen.
		assertEquals(2, m.get("miss_state").getAsInt());
		assertEquals("8001", m.get("miss_accept_user_id").getAsString());
		assertEquals("画家已接单", text(need, R.id.tv_miss_state));
		assertEquals("已选", ((TextView) applicants.getChildAt(0).findViewById(R.id.tv_choose)).getText().toString());

		// the price stays as agreed
		need.findViewById(R.id.tv_price).performClick();
		// Once a painter is chosen, tapping the price opens no new dialog, so the latest dialog is
		// still the choice dialog.
		assertEquals(price, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void changeThePriceOfAnOpenCommission() throws Exception {
		login("8003");
		CustomNeeddetailActivity need = openNeed("8402");
		// Need 8402 has no fixed price yet and shows the negotiable label.
		assertEquals("议价", text(need, R.id.tv_price));
		need.findViewById(R.id.tv_price).performClick();
		AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(price).getView()).setText("1200");
		price.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "¥ 1200".equals(text(need, R.id.tv_price)));
		assertEquals("价格已修改！", ShadowToast.getTextOfLatestToast());
		// The new price is stored as the text "1200".
		assertEquals("1200", mission("8402").get("miss_price").getAsString());
	}

	@Test
	public void carryACommissionToItsEndAndReviewThePainter() throws Exception {
		// Puts mission 8401 into the chosen state with painter 8001, as the choose test leaves it.
		JsonObject m = mission("8401");
		m.addProperty("miss_state", 2);
		// m is read again after the owner's confirm, so the miss_state 5 check relies on this
		// object showing the server's later writes.
		m.addProperty("miss_accept_user_id", "8001");

		login("8001");
		final CustomNeeddetailActivity painter = openNeed("8401");
		// The chosen painter first confirms the order, which turns the button into submitting the
		// work.
		assertEquals("确认接单", text(painter, R.id.btn_confirm));
		painter.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "提交作品".equals(text(painter, R.id.btn_confirm)));
		painter.findViewById(R.id.btn_confirm).performClick();
		// Submitting needs both the courier company and the tracking number.
		assertEquals("请填写快递公司和单号", ShadowToast.getTextOfLatestToast());
		((EditText) painter.findViewById(R.id.et_wuliu_method)).setText("顺丰");
		((EditText) painter.findViewById(R.id.et_wuliu_number)).setText("SF1001");
		painter.findViewById(R.id.btn_confirm).performClick();
		// Once the result is posted, the painter has no further step.
		waitFor(() -> "结果已发布".equals(text(painter, R.id.tv_miss_state)));
		assertFalse(painter.findViewById(R.id.btn_confirm).isShown());

		login("8003");
		final CustomNeeddetailActivity owner = openNeed("8401");
		// The owner sees the result as company and number joined by a space.
		assertEquals("顺丰 SF1001", text(owner, R.id.tv_result));
		owner.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "评价画家".equals(text(owner, R.id.btn_confirm)));
		// The owner's confirm moves the mission to state 5 and turns the button into reviewing the
		// painter.
		assertEquals(5, m.get("miss_state").getAsInt());

		owner.findViewById(R.id.btn_confirm).performClick();
		// Reviewing opens master 8001's page with the review form shown.
		final CustomArtistdetailActivity review = next(owner, CustomArtistdetailActivity.class);
		waitFor(() -> "林墨".equals(text(review, R.id.title)));
		assertTrue(review.findViewById(R.id.layout_release).isShown());
		review.findViewById(R.id.btn_release).performClick();
		// An empty review is refused.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) review.findViewById(R.id.tv_comment_content)).setText("山水很有气韵");
		review.findViewById(R.id.btn_release).performClick();
		ListView reviews = (ListView) review.findViewById(R.id.list);
		// The review count goes from 1 to 2.
		waitFor(() -> reviews.getCount() == 2);
		assertEquals("发布评论成功！", ShadowToast.getTextOfLatestToast());
		// The review is stored under painter id 8301.
		assertEquals("山水很有气韵", server.find("dz_reviews", "dp_id", "8301").get("co_content").getAsString());

		// one review a commission
		review.findViewById(R.id.btn_release).performClick();
		// The second attempt gets the same refusal as a user with no finished commission.
		waitFor(() -> "完成与该画家的定制任务后才能评价".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aReviewSentWhenThePainterDidNotLoadSendsNothing() throws Exception {
		login("8003");
		// User 1 has no painter row, so the page has no painter to load.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomArtistdetailActivity.class)
				.putExtra("data", "1").putExtra("enter_type", 1);
		CustomArtistdetailActivity review = Robolectric.buildActivity(CustomArtistdetailActivity.class, intent).setup().get();
		// The end of loading is awaited, whatever its outcome, before sending.
		waitFor(() -> !review.findViewById(R.id.layout_loading).isShown());
		((EditText) review.findViewById(R.id.tv_comment_content)).setText("山水很有气韵");
		review.findViewById(R.id.btn_release).performClick();
		// dz_reviews keeps its single seeded row, so nothing was stored.
		assertEquals(1, server.table("dz_reviews").size());
	}

	@Test
	public void becomeACustomPainterThenEditTheProfile() throws Exception {
		login("1");
		CustomActivity custom = openCustom();
		custom.findViewById(R.id.img_question).performClick();
		// btn_edit, behind the help icon, opens the painter editor.
		custom.findViewById(R.id.btn_edit).performClick();
		CustomArtistEditActivity edit = next(custom, CustomArtistEditActivity.class);
		edit.findViewById(R.id.btn_next).performClick();
		// The checks run in order: the name first, then at least one checked type.
		assertEquals("请填写画家名称", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.et_name)).setText("墨香");
		edit.findViewById(R.id.btn_next).performClick();
		assertEquals("请选择擅长的类型", ShadowToast.getTextOfLatestToast());
		((android.widget.CheckBox) ((android.view.ViewGroup) edit.findViewById(R.id.layout_types)).getChildAt(3)).setChecked(true);
		// With a name and a type set, next moves on to the second step.
		edit.findViewById(R.id.btn_next).performClick();
		assertTrue(edit.findViewById(R.id.layout_step2).isShown());
		((EditText) edit.findViewById(R.id.et_describle)).setText("篆刻二十年");
		edit.findViewById(R.id.btn_next).performClick();
		// After the description, the button turns into submit.
		assertEquals("提交", text(edit, R.id.btn_next));
		edit.findViewById(R.id.btn_next).performClick();
		// Submitting finishes the editor once the painter row is saved.
		waitFor(() -> edit.isFinishing());
		JsonObject dp = server.find("dz_painters", "user_id", "1");
		// Checkbox 3 is the type stored as dp_good_at.
		assertEquals("篆刻", dp.get("dp_good_at").getAsString());
		Context app = RuntimeEnvironment.getApplication();
		// The new painter's dp_id is also kept in the settings, and the test reads it back to open
		// the painter's own page.
		assertEquals(dp.get("dp_id").getAsString(), SettingsUtils.getDpid(app));

		// my page's 编辑 opens the editor with the profile
		CustomArtistdetailActivity page = openMaster("1", SettingsUtils.getDpid(app));
		// Opened as the user's own page, it offers editing.
		waitFor(() -> "编辑".equals(text(page, R.id.save)));
		page.findViewById(R.id.save).performClick();
		CustomArtistEditActivity again = next(page, CustomArtistEditActivity.class);
		// The editor opens filled with the saved name.
		waitFor(() -> "墨香".equals(text(again, R.id.et_name)));
		((EditText) again.findViewById(R.id.et_name)).setText("墨香阁主");
		again.findViewById(R.id.btn_next).performClick();
		again.findViewById(R.id.btn_next).performClick();
		// The three nexts walk through both steps and submit, keeping the other saved fields.
		again.findViewById(R.id.btn_next).performClick();
		waitFor(() -> again.isFinishing());
		// dp is the row found before editing; it now shows the new name, so the edit changed that
		// row.
		assertEquals("墨香阁主", dp.get("dp_name").getAsString());
		// Exactly one painter row for user 1, so editing updated the row rather than adding
		// another.
		assertEquals(1, server.table("dz_painters").stream().filter(d -> d.get("user_id").getAsString().equals("1")).count());
	}

	@Test
	public void aGoodRetryHidesTheErrorOfAFailedFirstLoad() throws Exception {
		// A JSON object where a size string is expected makes the first load of the needs fail.
		mission("8403").add("miss_size", new JsonObject());
		CustomActivity custom = openCustom();
		waitFor(() -> ((ViewPager) custom.findViewById(R.id.vPager)).getChildCount() == 2);
		// The list's grandparent is the page view that holds the error and retry views.
		View needs = (View) page(custom, "需求").getParent().getParent();
		waitFor(() -> needs.findViewById(R.id.layout_error).isShown());

		// Puts back a string size before retrying.
		mission("8403").addProperty("miss_size", "40×50cm");
		// img_error retries the load.
		needs.findViewById(R.id.img_error).performClick();
		waitFor(() -> page(custom, "需求").getCount() == 3);
		// The successful retry hides the error again.
		assertFalse(needs.findViewById(R.id.layout_error).isShown());
	}

	@Test
	public void joinTheNewArtistsAsAPainter() throws Exception {
		login("8003");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomArtistEditActivity.class);
		// enter_type 1 opens the editor for joining the new artists.
		intent.putExtra("enter_type", 1);
		CustomArtistEditActivity edit = Robolectric.buildActivity(CustomArtistEditActivity.class, intent).setup().get();
		assertEquals("加入新锐画家", text(edit, R.id.title));
		((EditText) edit.findViewById(R.id.et_name)).setText("王一");
		((android.widget.CheckBox) ((android.view.ViewGroup) edit.findViewById(R.id.layout_types)).getChildAt(0)).setChecked(true);
		edit.findViewById(R.id.btn_next).performClick();
		((EditText) edit.findViewById(R.id.et_describle)).setText("新人，爱画兰竹");
		edit.findViewById(R.id.btn_next).performClick();
		// The third next submits.
		edit.findViewById(R.id.btn_next).performClick();
		waitFor(() -> edit.isFinishing());
		// dp_xinrui "1" marks the new painter as a new artist.
		assertEquals("1", server.find("dz_painters", "user_id", "8003").get("dp_xinrui").getAsString());
	}

	@Test
	public void theTutorialPage() {
		CustomActivity custom = openCustom();
		custom.findViewById(R.id.img_question).performClick();
		// btn_teach opens the guide in a WebViewActivity.
		custom.findViewById(R.id.btn_teach).performClick();
		Intent teach = shadowOf(custom).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), teach.getComponent().getClassName());
		assertEquals("操作指南", teach.getStringExtra("title"));
		// Only the end of the path is checked.
		assertTrue(teach.getStringExtra("path").endsWith("tutorial_dz.html"));
	}
}
