// Stand-in for trinea android-common's HorizontalListView: adapter items laid out left to right, scrolled by drag or fling, a tap calls the item click listener.
package cn.trinea.android.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private int mScrollX;
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	private int mFirstPosition;
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mScrollX = 0;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				getParent().requestDisallowInterceptTouchEvent(true);
				scrollTo(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, Integer.MAX_VALUE, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
							&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mScrollX = 0;
		mRecycled.clear();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// wrap the height around the first item
		View child = mAdapter.getView(0, obtainRecycled(), this);
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec(child, MeasureSpec.getSize(heightMeasureSpec)));
		recycle(child);
		int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutChildren();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		return mGesture.onTouchEvent(ev) || handled;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}

	private void scrollTo(int x) {
		mScrollX = Math.max(0, x);
		layoutChildren();
		invalidate();
	}

	private void recycle(View view) {
		if (mAdapter.getViewTypeCount() == 1) {
			mRecycled.add(view);
		}
	}

	private View obtainRecycled() {
		return mAdapter.getViewTypeCount() == 1 ? mRecycled.poll() : null;
	}

	private int childHeightSpec(View child, int available) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp != null && lp.height > 0) {
			return MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		}
		if (lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
	}

	private void layoutChildren() {
		if (mAdapter == null) {
			removeAllViewsInLayout();
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			recycle(getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = mAdapter.getCount();
		int start = getPaddingLeft();
		int end = getWidth() - getPaddingRight();
		int top = getPaddingTop();
		int available = Math.max(0, getHeight() - top - getPaddingBottom());
		int x = start - mScrollX;
		int position = 0;
		mFirstPosition = 0;
		while (position < count && x < end) {
			View child = mAdapter.getView(position, obtainRecycled(), this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				child.setLayoutParams(lp);
			}
			int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, childHeightSpec(child, available));
			int w = child.getMeasuredWidth();
			if (x + w > start) {
				if (getChildCount() == 0) {
					mFirstPosition = position;
				}
				addViewInLayout(child, -1, lp, true);
				child.layout(x, top, x + w, top + child.getMeasuredHeight());
			} else {
				recycle(child);
			}
			x += w;
			position++;
		}
		// scrolled past the last item: pull back so it ends at the right edge
		if (position == count && x < end && mScrollX > 0) {
			mScroller.forceFinished(true);
			mScrollX = Math.max(0, mScrollX - (end - x));
			layoutChildren();
		}
	}
}
