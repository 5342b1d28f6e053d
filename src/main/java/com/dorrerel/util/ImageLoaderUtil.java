/*
 * Both overloads hand the URL and view to the shared ImageLoader with one fixed set of options;
 * the second also passes a listener for load events.
 */
package com.dorrerel.util;

import android.content.Context;
import android.widget.ImageView;

import com.dalnero.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows network images through universal-image-loader, which the Application initialises.
 */
public class ImageLoaderUtil {
	/**
	 * occupy_img shows while loading, for a null or empty URL and on failure; caching in memory
	 * and on disk lets a repeated URL skip the network.
	 */
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.occupy_img)
			.showImageForEmptyUri(R.drawable.occupy_img)
			.showImageOnFail(R.drawable.occupy_img)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	public static void loadImage(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * The listener receives the loading callbacks for this one request only.
	 */
	public static void loadImage(Context context, String url, ImageView imageView,
			ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, options, listener);
	}
}
