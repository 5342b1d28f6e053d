/*
 * A counter view inflated from a layout whose minus and plus buttons both route through changeNum.
 * That method is the only place the count changes after construction, so the shown text and the
 * listener see the same value. The count starts at 0 and the listener gets this view along with
 * the new count.
 */
package com.dorrerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnero.R;

/**
 * "－ n ＋" 数量选择控件，从0开始，不小于0；每次改变都通知监听者。
 */
public class AddAndSubView extends LinearLayout {

	private int num = 0;
	private TextView mNumText;
	private OnNumChangeListener mOnNumChangeListener;

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_add_sub, this);
		mNumText = (TextView) findViewById(R.id.add_sub_num);
		mNumText.setText(String.valueOf(num));
		Button sub = (Button) findViewById(R.id.add_sub_minus);
		Button add = (Button) findViewById(R.id.add_sub_plus);
		sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At zero a minus click does nothing and the listener is not called, so the count
				// never goes negative.
				if (num > 0) {
					changeNum(num - 1);
				}
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no upper bound; each plus click adds exactly one.
				changeNum(num + 1);
			}
		});
	}

	private void changeNum(int newNum) {
		num = newNum;
		mNumText.setText(String.valueOf(num));
		// The listener is optional; without one only the text is updated.
		if (mOnNumChangeListener != null) {
			mOnNumChangeListener.onNumChange(this, num);
		}
	}

	public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
		mOnNumChangeListener = onNumChangeListener;
	}

	public interface OnNumChangeListener {
		void onNumChange(View view, int num);
	}
}
