package com.dorrerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 嵌套列表的下拉刷新容器。
 * The content child may be a plain layout that holds the list (or scroll view) somewhere inside;
 * the first vertical list or scroll view found in it decides whether a pull may start.
 */
public class NestPullToRefreshView extends PullToRefreshView {

	public NestPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View getScrollTarget() {
		View content = super.getScrollTarget();
		View target = findScrollable(content);
		return target != null ? target : content;
	}

	private static View findScrollable(View view) {
		if (view instanceof AbsListView || view instanceof ScrollView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findScrollable(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
