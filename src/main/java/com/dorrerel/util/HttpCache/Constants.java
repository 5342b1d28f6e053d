/*
 * Builds absolute storage paths under the external storage root, computed once at class load; the
 * two directory strings end with a slash and are not final, while the final image cache path has
 * none.
 */
package com.dorrerel.util.HttpCache;

import android.os.Environment;

import java.io.File;

public class Constants {

	public static String ENVIROMENT_DIR_SAVE = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/dorrerel/image/";
	public static String ENVIROMENT_DIR_CACHE = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/dorrerel/cache/";
	
	public static final String DEFAULT_CACHE_FOLDER = 
			Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "dorrerel"
			+ File.separator + "image" + File.separator + "ImageCache";
}
