package com.dorrerel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dorrerel.util.SettingsUtils;
import com.google.gson.JsonObject;

import stub.server.StubServer;

/** Starts the stand-in server once, puts its records back before each test, and waits for the app's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = StubServer.start();
		} else {
			server.load();
		}
	}

	/** The app's requests that are sent and not yet answered, counted by the client's pool from the moment each is sent. */
	private static java.util.concurrent.atomic.AtomicInteger requests;

	@Before
	public void countRequests() throws Exception {
		if (requests == null) {
			requests = new java.util.concurrent.atomic.AtomicInteger();
			client().setThreadPool(new java.util.concurrent.ThreadPoolExecutor(0,
					Integer.MAX_VALUE, 60, java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.SynchronousQueue<Runnable>()) {
				@Override
				public void execute(Runnable request) {
					requests.incrementAndGet();
					super.execute(request);
				}

				@Override
				protected void afterExecute(Runnable request, Throwable error) {
					requests.decrementAndGet();
				}
			});
		}
	}

	/** The one client through which HttpUtil sends the app's requests. */
	static com.loopj.android.http.AsyncHttpClient client() throws Exception {
		java.lang.reflect.Field client = com.dorrerel.util.HttpUtil.class.getDeclaredField("client");
		client.setAccessible(true);
		return (com.loopj.android.http.AsyncHttpClient) client.get(null);
	}

	/**
	 * Lets the requests that a test left running answer within it: an answer that came in during the next test
	 * would reach screens of this one. A request has sent its answer to the main looper before it is counted
	 * out, so once none is counted, one more turn of the looper hands on the last answers.
	 */
	@After
	public void finishRequests() throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			boolean answered = requests.get() == 0;
			shadowOf(Looper.getMainLooper()).idle();
			if (answered && requests.get() == 0) {
				break;
			}
			Thread.sleep(10);
		}
	}

	/** Logs in as a user of the seed, with what the login screen stores for the other screens. */
	protected static void login(String userId) {
		JsonObject user = server.find("users", "user_id", userId);
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		SettingsUtils.setLogin(ctx, true);
		SettingsUtils.setUserId(ctx, userId);
		SettingsUtils.setPassword(ctx, user.get("user_password").getAsString());
		SettingsUtils.setPhoneNumber(ctx, user.get("user_tel").getAsString());
		SettingsUtils.setNickName(ctx, user.get("user_nickname").getAsString());
	}

	protected <T extends Activity> T launch(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/**
	 * Runs the main looper until the condition holds, as the server's answers arrive. It collects
	 * garbage as it waits, as a phone may: an answer must not depend on a handler that only a weak
	 * reference keeps.
	 */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			System.gc();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("the screen did not show the server's answer in time");
			}
			Thread.sleep(10);
		}
	}

	/** Waits until the 我的 page shows the signed-in user's info from the server. */
	protected static void waitForMyPage(Activity main) throws InterruptedException {
		waitFor(() -> main.findViewById(com.dalnero.R.id.tv_yue) != null
				&& ((TextView) main.findViewById(com.dalnero.R.id.tv_yue)).length() > 0);
	}

	/** The texts that the user sees under a view, in the order of the screen. */
	protected static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<String>();
		if (!view.isShown()) {
			return texts;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		return texts;
	}
}
