/*
 * Full-screen swipeable viewer for image URLs passed as a string array extra, opening at a given
 * index. A MyUrlPagerAdapter feeds the GalleryViewPager, and its item-change callback rewrites a
 * position indicator. The current page is saved in onSaveInstanceState and restored on recreation,
 * taking precedence over the intent index.
 */
package com.dorrerel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.dorrerel.adapter.MyUrlPagerAdapter;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class ImageGalleryUrlActivity extends Activity {
   /**
    * Zero-based start position extra; getIntExtra falls back to 0 when it is absent.
    */
   public static final String EXTRA_IMAGE_INDEX = "image_index";
   public static final String EXTRA_IMAGE_URLS = "image_urls";
    
    private static final String STATE_POSITION = "STATE_POSITION";

    private TextView indicator;
    
    private int pagerPosition;
    
    private GalleryViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_image_gallery);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        String[] imageUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        
        final List<String> items = new ArrayList<String>();
        // The URL array extra must be present, since addAll iterates it directly.
        Collections.addAll(items,imageUrls);
        indicator = (TextView) findViewById(R.id.indicator);
        
        CharSequence text = getString(R.string.viewpager_indicator, 1, items.size());
        indicator.setText(text);
        MyUrlPagerAdapter pagerAdapter = new MyUrlPagerAdapter(this,items);
        
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            
            @Override
            public void onItemChange(int currentPosition) {
                // The indicator is 1-based: position 2 of 5 items is formatted with 3 and 5.
                CharSequence text = getString(R.string.viewpager_indicator, currentPosition + 1, items.size());
                indicator.setText(text);
            }
        });
        mViewPager = (GalleryViewPager)findViewById(R.id.viewer);
        // Keeps up to 3 pages on each side of the current one attached, so swiping back nearby
        // does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        
        if (savedInstanceState != null) {
            // After recreation, such as a rotation, the saved page replaces the intent's starting
            // index.
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        
        mViewPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
    }
}
