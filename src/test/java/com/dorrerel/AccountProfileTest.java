/*
 * Checks that each profile editor started from the info screen writes its value to three places:
 * the server's users record, the device settings that other screens read, and the info screen
 * itself. Each editor is built from the Intent that the info screen started for a result. The test
 * then hands the editor's result back by receiveResult. The enter_type extra picks the editor: 0
 * for the nickname, 5 for the painters and 6 for the styles.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dalnero.R;
import com.dorrerel.activity.BindTelActivity;
import com.dorrerel.activity.EditLoveArtistActivity;
import com.dorrerel.activity.EditNicknameActivity;
import com.dorrerel.activity.MyInformationActivity;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.city.CityPicker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountProfileTest extends AccountTestBase {

	/**
	 * Logs in as 1001 and waits until the signature field shows the seed's text. That text means
	 * the server's profile answer has filled the screen, and the other fields are read only after
	 * it.
	 */
	private MyInformationActivity openInformation() throws InterruptedException {
		login("1001");
		MainActivity main = openMyTab();
		main.findViewById(R.id.btn_editInfo).performClick();
		final MyInformationActivity info = next(main, MyInformationActivity.class);
		waitFor(() -> "以画会友".equals(text(info, R.id.gexingqianming)));
		return info;
	}

	private static JsonObject user() {
		return server.find("users", "user_id", "1001");
	}

	@Test
	public void editTheNicknameThePaintersAndTheStyles() throws Exception {
		final MyInformationActivity info = openInformation();
		assertEquals("喜欢山水画", text(info, R.id.gerenshuoming));
		assertEquals("浙江省杭州市西湖区", text(info, R.id.tv_place));

		info.findViewById(R.id.layout_nickname).performClick();
		IntentForResult nick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(0, nick.intent.getIntExtra("enter_type", -1));
		final EditNicknameActivity nickname = Robolectric.buildActivity(EditNicknameActivity.class, nick.intent).setup().get();
		assertEquals("兰亭", text(nickname, R.id.et_content));
		type(nickname, R.id.et_content, "兰亭居士");
		nickname.findViewById(R.id.save).performClick();
		waitFor(nickname::isFinishing);
		// Passes the editor's result code and Intent back under the request's Intent, so the info
		// screen updates its field as it would after a real return.
		shadowOf(info).receiveResult(nick.intent, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
		assertEquals("兰亭居士", text(info, R.id.tv_nick_name));
		assertEquals("兰亭居士", SettingsUtils.getNickName(info));
		assertEquals("兰亭居士", user().get("user_nickname").getAsString());

		info.findViewById(R.id.layout_artist).performClick();
		IntentForResult painters = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(5, painters.intent.getIntExtra("enter_type", -1));
		final EditLoveArtistActivity artists = Robolectric.buildActivity(EditLoveArtistActivity.class, painters.intent).setup().get();
		// The painters editor spreads the comma list over et1, et2 and et3. The seed has two
		// painters, so et3 starts empty and typing there adds a third.
		assertEquals("周若水", text(artists, R.id.et2));
		type(artists, R.id.et3, "王一山");
		artists.findViewById(R.id.save).performClick();
		waitFor(artists::isFinishing);
		shadowOf(info).receiveResult(painters.intent, shadowOf(artists).getResultCode(), shadowOf(artists).getResultIntent());
		// Worked: the fields 林清远, 周若水 and 王一山 are joined with commas in field order.
		assertEquals("林清远,周若水,王一山", text(info, R.id.tv_artist));
		assertEquals("林清远,周若水,王一山", user().get("user_editor").getAsString());
		// what the home page's 添加画家 entry hands on
		assertEquals("林清远,周若水,王一山", SettingsUtils.getUser_love_editor(info));

		info.findViewById(R.id.layout_style).performClick();
		IntentForResult styles = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(6, styles.intent.getIntExtra("enter_type", -1));
		final EditLoveArtistActivity likes = Robolectric.buildActivity(EditLoveArtistActivity.class, styles.intent).setup().get();
		assertEquals("山水", text(likes, R.id.et1));
		type(likes, R.id.et2, "花鸟");
		likes.findViewById(R.id.save).performClick();
		waitFor(likes::isFinishing);
		shadowOf(info).receiveResult(styles.intent, shadowOf(likes).getResultCode(), shadowOf(likes).getResultIntent());
		assertEquals("山水,花鸟", text(info, R.id.tv_style));
		assertEquals("山水,花鸟", user().get("user_likes").getAsString());
	}

	/**
	 * Starts the painters editor directly with two names as data. Clearing et1 must leave only the
	 * second name, with no empty entry and no leading comma.
	 */
	@Test
	public void paintersSavedWithTheFirstFieldEmptied() throws Exception {
		login("1001");
		Intent intent = new Intent().putExtra("enter_type", 5).putExtra("data", "林清远,周若水");
		final EditLoveArtistActivity artists = Robolectric.buildActivity(EditLoveArtistActivity.class, intent).setup().get();
		type(artists, R.id.et1, "");
		artists.findViewById(R.id.save).performClick();
		waitFor(artists::isFinishing);
		assertEquals("周若水", user().get("user_editor").getAsString());
	}

	@Test
	public void chooseSexBirthdayAndRegion() throws Exception {
		final MyInformationActivity info = openInformation();
		info.findViewById(R.id.layout_sex).performClick();
		// The dialog is found as the latest one shown, so it must be taken right after the click
		// that opens it.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> "男".equals(text(info, R.id.tv_sex)));
		assertEquals("男", user().get("user_sex").getAsString());

		info.findViewById(R.id.layout_birthday).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		// DatePickerDialog counts months from 0, so month 0 is January and the expected string is
		// 1990-01-02.
		date.updateDate(1990, 0, 2);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the date callback that the button posted, before the wait on
		// the server's answer.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> "1990-01-02".equals(text(info, R.id.tv_birthday)));
		assertEquals("1990-01-02", user().get("user_birth").getAsString());

		info.findViewById(R.id.layout_place).performClick();
		AlertDialog area = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		CityPicker picker = (CityPicker) area.findViewById(R.id.citypicker);
		// The picker's starting place is accepted as it is, so the expected text is built from its
		// own province, city and county.
		final String place = picker.getProvince() + picker.getCity() + picker.getCounty();
		area.findViewById(R.id.confirm).performClick();
		waitFor(() -> place.equals(text(info, R.id.tv_place)));
		// Only the county goes to the server, under the key user_distrcts.
		assertEquals(picker.getCounty(), user().get("user_distrcts").getAsString());
		// the order address screen reads the district that nothing else writes
		assertEquals(picker.getCounty(), SettingsUtils.getDistrct(info));
	}

	/** A Weixin user without a phone, on the screen that the auction and lot screens open. */
	@Test
	public void bindAPhone() throws Exception {
		login("1002");
		final BindTelActivity bind = launch(BindTelActivity.class);
		assertEquals("绑定手机", text(bind, R.id.title));
		type(bind, R.id.et_tel, "13800001002");
		bind.findViewById(R.id.btn_get).performClick();
		waitFor(() -> codeSent("13800001002"));
		type(bind, R.id.et_yanzhengma, smsCode("13800001002"));
		bind.findViewById(R.id.btn_commit).performClick();
		waitFor(bind::isFinishing);
		// The bound number goes back to the opener in the result extra "data", as well as to the
		// settings and the server.
		assertEquals("13800001002", shadowOf(bind).getResultIntent().getStringExtra("data"));
		assertEquals("13800001002", SettingsUtils.getPhoneNumber(bind));
		assertEquals("13800001002", server.find("users", "user_id", "1002").get("user_tel").getAsString());
	}
}
