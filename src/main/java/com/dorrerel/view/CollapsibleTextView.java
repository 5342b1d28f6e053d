/*
 * Shows text that folds to a line limit and unfolds when the toggle label is tapped. setText shows
 * the whole text, marks it as spread and asks for layout; onLayout then hides the toggle when the
 * text fits, or posts InnerRunnable, which flips between folded and full. A tap on the toggle
 * re-arms the same onLayout check, so each setText or tap leads to a single flip.
 */
package com.dorrerel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnero.R;

@SuppressLint("DrawAllocation")
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
	
	/**
	 * NONE means the text fits and there is no toggle, PACKUP means folded, and SPREAD means full.
	 */
	private static final int  COLLAPSIBLE_STATE_NONE   = 0;
	private static final int  COLLAPSIBLE_STATE_PACKUP = 1;
	private static final int  COLLAPSIBLE_STATE_SPREAD = 2;
	
	private int     mMaxLines      = DEFAULT_MAX_LINES;
	private static final int  DEFAULT_MAX_LINES = 5;
	
	private int     mState;
	
	private TextView mMsg;
	private TextView mIsShow;
	private boolean  flag; //控制防多次调用
	
	private String packUp = "收起";
	private String spread = "...更多";
		
	public CollapsibleTextView(Context context,AttributeSet attrs) {
		super(context,attrs);
		View view = inflate(context, R.layout.collapsible_textview, this);
		
		mMsg             = (TextView) view.findViewById(R.id.collapsible_msg);
		mIsShow          = (TextView) view.findViewById(R.id.collapsible_isShow);
		mIsShow.setOnClickListener(this);
	}
	
	/**
	 * 设置要显示的文字信息
	 */
	public final void setText(final CharSequence text, TextView.BufferType type) {
		mMsg.setText(text, type);
		mMsg.setMaxLines(Integer.MAX_VALUE);
		flag = false;
		// Marking new text as spread makes the first flip fold it, so long text starts collapsed.
		mState = COLLAPSIBLE_STATE_SPREAD;
		this.requestLayout();
	}
	
	/**
	 * 设置要显示的文字信息
	 */
	public final void setText(final CharSequence text) {
		this.setText(text, TextView.BufferType.NORMAL);
	}

	/**
	 * 设置最大的显示行数
	 * 
	 */
	public final void setMaxLines(final int maxLines) {
		// Only read when onLayout next evaluates, after setText or a click resets flag.
		mMaxLines = maxLines;
	}

	@Override
	public void onClick(View v) {
		//这里是关键，如果不设置防多次控制信号，那么有可能无限调用requestLayout
		flag = false;
		requestLayout();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The flag lets this check run once per setText or click. The setMaxLines and visibility
		// changes below cause further layouts, which must not toggle the state again.
		if (!flag) {
			flag = true;
			if (mMsg.getLineCount() <= mMaxLines) {
				mState = COLLAPSIBLE_STATE_NONE; 
				mIsShow.setVisibility(View.GONE); //不显示
				mMsg.setMaxLines(mMaxLines + 1);
			} else {
				// Posting defers the line-limit and visibility changes until after the current
				// layout pass.
				post(new InnerRunnable());
			}
		}
	}
	
	class InnerRunnable implements Runnable {
		@Override
		public void run() {
			// With 8 lines and a limit of 5, setText leads here in SPREAD, which folds to 5 lines
			// and shows "...更多"; a tap runs it again in PACKUP, which expands and shows "收起". In
			// NONE it does nothing.
			if (mState == COLLAPSIBLE_STATE_SPREAD) {
				mMsg.setMaxLines(mMaxLines); //收起
				mIsShow.setVisibility(View.VISIBLE);
				mIsShow.setText(spread);
				mState = COLLAPSIBLE_STATE_PACKUP;
			} else if (mState == COLLAPSIBLE_STATE_PACKUP) {
				mMsg.setMaxLines(Integer.MAX_VALUE); //展开
				mIsShow.setVisibility(View.VISIBLE);
				mIsShow.setText(packUp);
				mState = COLLAPSIBLE_STATE_SPREAD;
			}
		}
	}

}
