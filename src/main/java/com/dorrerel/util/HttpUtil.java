package com.dorrerel.util;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * All server requests go through the one shared client. The URL is used as given; its base comes
 * from GetCommand.httpURL.
 */
public class HttpUtil {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		// loopj's own pool, but for one thing: loopj 1.4.4 hands the answer to the response handler
		// through a weak reference, so a handler that only the request holds could be collected
		// before the main thread gets to it, and its answer would be lost. The request, which holds
		// the handler, is kept until the main looper has handled the messages it sent.
		client.setThreadPool(new ThreadPoolExecutor(10, 10, 0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>()) {
			@Override
			protected <T> RunnableFuture<T> newTaskFor(final Runnable request, T value) {
				return new FutureTask<T>(request, value) {
					@Override
					protected void done() {
						mainHandler.post(new Runnable() {
							public void run() {
								request.hashCode();
							}
						});
					}
				};
			}
		});
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(url, params, inOrder(responseHandler));
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, inOrder(responseHandler));
	}

	/**
	 * loopj 1.4.4 parses a JSON answer on a thread of its own and hands it to onSuccess after
	 * onFinish has run; the app's JSON handlers expect onSuccess first, as the earlier loopj did
	 * (a list they fill in onSuccess is shown in onFinish). So the answer is parsed here, on the
	 * main thread, before onFinish.
	 */
	private static AsyncHttpResponseHandler inOrder(AsyncHttpResponseHandler handler) {
		if (!(handler instanceof JsonHttpResponseHandler)) {
			return handler;
		}
		final JsonHttpResponseHandler json = (JsonHttpResponseHandler) handler;
		return new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				json.onStart();
			}

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				Object value;
				try {
					value = new JSONTokener(new String(body, "UTF-8")).nextValue();
				} catch (Exception e) {
					json.onFailure(status, headers, e, (JSONObject) null);
					return;
				}
				if (value instanceof JSONArray) {
					json.onSuccess(status, headers, (JSONArray) value);
				} else if (value instanceof JSONObject) {
					json.onSuccess(status, headers, (JSONObject) value);
				} else {
					json.onFailure(status, headers, new Exception("not JSON: " + value), (JSONObject) null);
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				json.onFailure(status, headers, error, (JSONObject) null);
			}

			@Override
			public void onFinish() {
				json.onFinish();
			}
		};
	}
}
