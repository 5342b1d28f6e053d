package com.dorrerel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the phone for an upload slot, and gives the picked picture as a file that a
 * request can carry.
 */
public class UploadUtil {

	/** Asks the phone for a picture; the answer comes to onActivityResult under requestCode. */
	public static void pick(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** The path of a picked picture, copied into the cache when it is not a file; null if unreadable. */
	public static String localPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			File file = new File(context.getCacheDir(), "upload" + System.currentTimeMillis() + ".png");
			try (InputStream in = context.getContentResolver().openInputStream(uri);
					OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			}
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
