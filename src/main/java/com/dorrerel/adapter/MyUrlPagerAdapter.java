/*
 * Feeds a swipeable full-screen image gallery from a list of image URLs. The constructor pads two
 * parallel lists with one null per URL so that instantiateItem can record each page's image view
 * and progress bar by position. setPrimaryItem then hands the recorded pair for the selected page
 * to the GalleryViewPager. Each page loads its URL asynchronously, showing the progress bar while
 * loading, and a tap on the image finishes the hosting activity.
 */
package com.dorrerel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.util.ImageLoaderUtil;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.TouchView.TouchImageView;

public class MyUrlPagerAdapter extends BasePagerAdapter {
	/**
	 * Indexed by page position; an entry stays null until that page has been instantiated.
	 */
	private List<TouchImageView> listImageView = new ArrayList<TouchImageView>();
	private List<ProgressBar> listProgressbar = new ArrayList<ProgressBar>();
	private LayoutInflater inflater;
	private Context context;

	public MyUrlPagerAdapter(Context context, List<String> resources) {
		super(context, resources);
		this.context = context;
		inflater = LayoutInflater.from(context);

		// Pre-sizing is needed because List.set in instantiateItem throws for an index beyond the
		// current size.
		for (int i = 0; i < resources.size(); i++) {
			listImageView.add(null);
			listProgressbar.add(null);
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position,
			Object object) {
		// After the base call, the pager's current image and progress bar are switched to this
		// page's pair, which is null if the page was never instantiated.
		super.setPrimaryItem(container, position, object);

		((GalleryViewPager) container).mCurrentView = listImageView
				.get(position);
		((GalleryViewPager) container).mCurrentPb = listProgressbar
				.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {

		View view = inflater.inflate(R.layout.image_detail_fragment, null);

		final TouchImageView iv = (TouchImageView) view
				.findViewById(R.id.image);

		listImageView.set(position, iv);

		final ProgressBar pb = (ProgressBar) view.findViewById(R.id.loading);

		listProgressbar.set(position, pb);

		// The progress bar is shown when loading starts and hidden when it completes; the failure
		// and cancel callbacks leave it unchanged.
		ImageLoaderUtil.loadImage(mContext, mResources.get(position), iv,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						pb.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						pb.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});
		// The cast requires the adapter to be built with an Activity context; otherwise a tap
		// throws ClassCastException.
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		// Index 0 inserts the page at the front of the container's children.
		collection.addView(view, 0);

		return view;
	}
}
