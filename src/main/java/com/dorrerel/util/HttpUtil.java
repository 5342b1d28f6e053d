package com.dorrerel.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.client.protocol.RequestProxyAuthentication;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.NoopUserTokenHandler;

/**
 * All server requests go through the one shared client. The URL is used as given; its base comes
 * from GetCommand.httpURL.
 */
public class HttpUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		// The client runs its requests at once in one shared HttpContext. httpclient 4.5's proxy
		// authentication and its user token step read the request's connection from that context, so
		// one of two requests sent together could read the other's, already released, and fail with
		// "Connection has been shut down". The app sets no proxy and uses no client certificate or NTLM.
		DefaultHttpClient http = (DefaultHttpClient) client.getHttpClient();
		http.removeRequestInterceptorByClass(RequestProxyAuthentication.class);
		http.setUserTokenHandler(NoopUserTokenHandler.INSTANCE);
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
