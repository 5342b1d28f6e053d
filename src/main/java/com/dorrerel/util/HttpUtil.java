package com.dorrerel.util;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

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
		client.get(url, params, responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}
}
