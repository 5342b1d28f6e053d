package com.dorrerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 NestPullToRefreshView 里的列表。
 * A plain ListView; NestPullToRefreshView finds it inside its content and reads its scroll
 * position.
 */
public class NestListView extends ListView {

	public NestListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
