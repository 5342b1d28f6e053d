/*
 * Gathers small app helpers: the installed version code and name from the package manager, a
 * blocking form POST to the version-check address that returns the reply text, and a dp-to-pixel
 * conversion. The POST opens and always closes its own connection, so calls share no state.
 */
package com.dorrerel.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class Tools {
	private static final String TAG = "Tools";

	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// -1 stands for the app's own package not being found.
			return -1;
		}
	}

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An empty name stands for the package not being found.
			return "";
		}
	}

	/**
	 * 以表单POST到版本检查地址，返回响应内容；失败返回null
	 */
	public static StringBuilder post_to_server(List<NameValuePair> vps) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			// Joins URL-encoded name=value pairs with &; a null value becomes empty: (a,"x y") and
			// (b,null) give a=x+y&b=.
			for (NameValuePair vp : vps) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(vp.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(vp.getValue() == null ? "" : vp.getValue(), "UTF-8"));
			}
			// The whole exchange blocks the calling thread, and Android refuses network access on
			// the main thread.
			conn = (HttpURLConnection) new URL(GetCommand.checkVersion()).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			String line;
			// readLine drops line breaks, so a reply of several lines comes back joined without
			// them.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			return sb;
		} catch (Exception e) {
			Log.e(TAG, "post_to_server: " + e);
			// Any exception also gives null, the same as a non-200 reply.
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early returns.
				conn.disconnect();
			}
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to nearest for positive values: 3dp at density 1.5
		// is 4.5, plus 0.5 is 5.0, giving 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
