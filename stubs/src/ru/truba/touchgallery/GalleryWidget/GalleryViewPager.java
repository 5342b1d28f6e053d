// Stand-in for TouchGallery's GalleryViewPager: a plain ViewPager that exposes the current page's image and progress bar.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import ru.truba.touchgallery.TouchView.TouchImageView;

public class GalleryViewPager extends ViewPager {
	public TouchImageView mCurrentView;
	public ProgressBar mCurrentPb;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
