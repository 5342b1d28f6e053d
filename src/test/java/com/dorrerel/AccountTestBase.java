package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.ChatActivity;
import com.dorrerel.activity.GalleryArtActivity;
import com.easemob.chat.EMMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The account screens as the app opens them: MainActivity's 我的 tab and the screens started from there. */
public abstract class AccountTestBase extends AppTestBase {

	protected ActivityController<MainActivity> mainController;

	/** MainActivity on its 我的 tab. */
	protected MainActivity openMyTab() {
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		main.findViewById(R.id.tv_my).performClick();
		return main;
	}

	/** Logs in on the 我的 tab's login page and waits for the self center. */
	protected MainActivity loginOnMyTab(String tel, String password) throws InterruptedException {
		return loginOn(openMyTab(), tel, password);
	}

	/** Logs in on the login page of a MainActivity's 我的 tab and waits for the self center. */
	protected MainActivity loginOn(final MainActivity main, String tel, String password) throws InterruptedException {
		type(main, R.id.tv_username, tel);
		type(main, R.id.tv_password, password);
		main.findViewById(R.id.login).performClick();
		waitForMyPage(main);
		return main;
	}

	/** Sends a message from the chat that a work's page opens; the last message as the chat shows it. */
	protected EMMessage chatFromAWork(String message) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryArtActivity.class).putExtra("data", "9101");
		final GalleryArtActivity work = Robolectric.buildActivity(GalleryArtActivity.class, intent).setup().get();
		waitFor(() -> work.findViewById(R.id.scroll_art).isShown());
		work.findViewById(R.id.btn_chat).performClick();
		ChatActivity chat = next(work, ChatActivity.class);
		type(chat, R.id.et_sendmessage, message);
		chat.findViewById(R.id.btn_send).performClick();
		ListView list = (ListView) chat.findViewById(R.id.list);
		int last = list.getAdapter().getCount() - 1;
		TextView shown = (TextView) list.getAdapter().getView(last, null, list).findViewById(R.id.tv_chatcontent);
		assertEquals(message, shown.getText().toString());
		return (EMMessage) list.getAdapter().getItem(last);
	}

	/** MainActivity comes back to the front, as after a screen that it started. */
	protected void backToMain() {
		mainController.pause().resume();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The screen that an activity started last, built with the Intent that the app put. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** True once the SMS stand-in holds a code for the phone and the screen has said so. */
	protected static boolean codeSent(String tel) {
		return server.find("codes", "user_tel", tel) != null && String.valueOf(toast()).startsWith("验证码已经发送");
	}

	/** The code that the SMS stand-in last sent to a phone. */
	protected static String smsCode(String tel) {
		return server.find("codes", "user_tel", tel).get("code").getAsString();
	}
}
