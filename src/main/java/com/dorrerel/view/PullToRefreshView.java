/*
 * A vertical layout that wraps one content child between an added header and footer, and moves all
 * three by changing only the header's top margin. A touch goes through onInterceptTouchEvent or
 * onTouchEvent into isRefreshViewScroll, which picks a direction once the content cannot scroll
 * further that way. pullTo then follows the finger, and release either starts a refresh or springs
 * back. mPullState holds the drag in progress, while mHeaderState and mFooterState hold each end's
 * label state. While either end is REFRESHING no new pull starts, until onHeaderRefreshComplete or
 * onFooterRefreshComplete resets it.
 */
package com.dorrerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnero.R;

/**
 * 下拉刷新、上拉加载更多的容器。
 * Built from XML with one content child (a list, grid or scroll view). The header from
 * refresh_header goes in front of it, hidden by a negative top margin, and the footer from
 * refresh_footer goes after it, below the visible area. Pulling down at the top shows the header,
 * pulling up at the bottom shows the footer; releasing far enough calls the matching listener.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Values of mPullState: which end, if any, the current drag is pulling.
	 */
	private static final int NO_PULL = 0;
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_UP_STATE = 2;

	/**
	 * Values of mHeaderState and mFooterState; REFRESHING lasts until the matching completion
	 * method is called.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	/** The header moves one pixel for every two pixels of finger movement. */
	private static final int OFFSET_RATIO = 2;

	private View mHeaderView;
	private ImageView mHeaderImageView;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderTextView;
	private TextView mHeaderUpdateTextView;
	/**
	 * Read straight from the layout params, so the header layout needs a fixed pixel height; the
	 * match_parent or wrap_content constants would be used as negative sizes.
	 */
	private int mHeaderViewHeight;

	private View mFooterView;
	private ImageView mFooterImageView;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterTextView;
	/**
	 * Like the header height, this must be a fixed pixel height from the footer layout.
	 */
	private int mFooterViewHeight;

	/**
	 * Null when the XML gives no child; canScroll then reports false, so pulls can start in either
	 * direction that has a listener.
	 */
	private View mContentView;

	private int mTouchSlop;
	/**
	 * Y of the last ACTION_DOWN in this view's coordinates; every pull offset is measured from it.
	 */
	private int mDownY;
	private int mPullState = NO_PULL;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The distance a finger must move before a drag can become a pull.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());

		// Inflating with this as root but not attached gives the header LinearLayout params, so
		// the height read below is not null.
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderViewHeight = mHeaderView.getLayoutParams().height;
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A negative margin equal to its own height hides the header just above the top edge.
		headerParams.topMargin = -mHeaderViewHeight;
		// Index 0 puts the header first, which moves the XML child to index 1.
		addView(mHeaderView, 0, headerParams);

		// Only correct after the header is added, since the content then sits at index 1.
		if (getChildCount() > 1) {
			mContentView = getChildAt(1);
		}

		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterViewHeight = mFooterView.getLayoutParams().height;
		// The footer comes after the content and is brought into view by pushing the header margin
		// further up.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	/**
	 * The view whose scroll position decides whether a pull may start: the content child itself.
	 */
	protected View getScrollTarget() {
		// Subclasses can override this to look for a scrollable view deeper inside the content.
		return mContentView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture starts with no pull.
			mDownY = y;
			mPullState = NO_PULL;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture from the child, which then receives a
			// cancel. After that, moves arrive in onTouchEvent.
			if (isRefreshViewScroll(y - mDownY)) {
				// Moves the views for this event right away, so the pull does not lag one move
				// behind.
				pullTo(y);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch; keeping it lets the moves come here.
			mDownY = y;
			mPullState = NO_PULL;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Once a direction is chosen, later moves follow the finger without checking the
			// scroll position again.
			if (mPullState != NO_PULL || isRefreshViewScroll(y - mDownY)) {
				pullTo(y);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mPullState != NO_PULL) {
				// Positions the views for the final finger position, so release decides on where
				// the finger was lifted.
				pullTo(y);
				release();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mPullState != NO_PULL) {
				mPullState = NO_PULL;
				// A cancelled pull collapses both ends, unless a refresh is running; in that case
				// the refreshing layout is left in place.
				if (mHeaderState != REFRESHING && mFooterState != REFRESHING) {
					resetHeader();
					resetFooter();
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			return true;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * Decides whether a drag of deltaY pixels starts a pull, and in which direction.
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// No new pull may start while either end is refreshing.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		// With a slop of 8 px, a 5 px move is ignored in both directions.
		if (Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		View target = getScrollTarget();
		// Direction -1 asks whether the content can scroll up. A downward pull starts only at the
		// top of the content and only with a header listener; an upward pull needs the bottom and
		// a footer listener.
		if (deltaY > 0 && mOnHeaderRefreshListener != null && !canScroll(target, -1)) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && mOnFooterRefreshListener != null && !canScroll(target, 1)) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	private static boolean canScroll(View target, int direction) {
		if (target == null) {
			return false;
		}
		if (target instanceof AbsListView) {
			// Lists are asked through canScrollList, and other views through canScrollVertically.
			// A null target never counts as scrollable.
			return ((AbsListView) target).canScrollList(direction);
		}
		return target.canScrollVertically(direction);
	}

	/**
	 * Moves the header (and with it the content and footer) to follow the finger at y.
	 */
	private void pullTo(int y) {
		// The header follows at half the finger's speed: a 200 px drag gives an offset of 100.
		int offset = (y - mDownY) / OFFSET_RATIO;
		if (mPullState == PULL_DOWN_STATE) {
			// Dragging back above the start point leaves the header hidden instead of moving it
			// further up.
			if (offset < 0) {
				offset = 0;
			}
			// An offset of 0 keeps the header hidden; an offset equal to its height brings it to
			// margin 0, fully shown.
			setHeaderTopMargin(offset - mHeaderViewHeight);
			// With a 60 px header, a 120 px drag is needed before releasing starts a refresh.
			int state = offset >= mHeaderViewHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
			// The arrow and label change only when the state flips, not on every move.
			if (state != mHeaderState) {
				mHeaderState = state;
				mHeaderImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
				mHeaderTextView.setText(state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
			}
		} else if (mPullState == PULL_UP_STATE) {
			// Dragging back below the start point stops the content from moving down during an
			// upward pull.
			if (offset > 0) {
				offset = 0;
			}
			// A more negative margin pulls the header, content and footer up together, bringing
			// the footer into view from below.
			setHeaderTopMargin(offset - mHeaderViewHeight);
			// With a 50 px footer, the offset must reach -50, which takes a 100 px upward drag.
			int state = -offset >= mFooterViewHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
			if (state != mFooterState) {
				mFooterState = state;
				mFooterImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
				mFooterTextView.setText(state == RELEASE_TO_REFRESH ? R.string.pull_to_load_release_label
						: R.string.pull_to_load_pull_label);
			}
		}
	}

	private void release() {
		int pullState = mPullState;
		// Cleared before acting, so the next gesture starts fresh; the saved copy picks which end
		// to finish.
		mPullState = NO_PULL;
		if (pullState == PULL_DOWN_STATE) {
			if (mHeaderState == RELEASE_TO_REFRESH) {
				headerRefreshing();
			} else {
				// A pull that did not go far enough springs back to the hidden header.
				setHeaderTopMargin(-mHeaderViewHeight);
			}
		} else if (pullState == PULL_UP_STATE) {
			if (mFooterState == RELEASE_TO_REFRESH) {
				footerRefreshing();
			} else {
				setHeaderTopMargin(-mHeaderViewHeight);
			}
		}
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Margin 0 keeps the whole header showing while the refresh runs.
		setHeaderTopMargin(0);
		mHeaderImageView.setRotation(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		// The listener runs at once. It must later call onHeaderRefreshComplete, or the header
		// stays open and no further pull can start.
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Hides the header and shifts everything up by the footer height, so the footer stays in
		// view while loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.setRotation(0);
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_load_loading_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again makes the new margin take effect in the next layout pass.
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	private void resetHeader() {
		mHeaderState = PULL_TO_REFRESH;
		mHeaderImageView.setRotation(0);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
	}

	private void resetFooter() {
		mFooterState = PULL_TO_REFRESH;
		mFooterImageView.setRotation(0);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.pull_to_load_pull_label);
	}

	/**
	 * 头部刷新完成，收起头部。Harmless when the header is not refreshing.
	 */
	public void onHeaderRefreshComplete() {
		// Resets the header labels first, then collapses only when the footer is not loading, so a
		// loading footer keeps its shifted position.
		resetHeader();
		if (mFooterState != REFRESHING) {
			setHeaderTopMargin(-mHeaderViewHeight);
		}
	}

	/**
	 * 头部刷新完成，并显示最后更新时间。
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// Shows the time text before the header collapses.
		mHeaderUpdateTextView.setText(lastUpdated);
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
		onHeaderRefreshComplete();
	}

	/**
	 * 底部加载完成，收起底部。Harmless when the footer is not loading.
	 */
	public void onFooterRefreshComplete() {
		// Collapses only when the header is not refreshing; otherwise the header's margin 0 is
		// kept.
		resetFooter();
		if (mHeaderState != REFRESHING) {
			setHeaderTopMargin(-mHeaderViewHeight);
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
