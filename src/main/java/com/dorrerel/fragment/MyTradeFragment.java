/*
 * Switches between a buy page and a sell page with two text tabs, restyling the tabs and showing
 * one of two fragments found by container id. onViewCreated looks both fragments up in the
 * fragment manager and shows the buy one first; each tab click hides both before showing its own,
 * so one page is visible after each commit.
 */
package com.dorrerel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnero.R;

public class MyTradeFragment extends Fragment {
	private final static String TAG = "MyTradeFragment";
	private TextView tv_buy;
	private TextView tv_sell;
	private TextView title;
	private ImageView ivBack;
	private FragmentManager fragmentManager;
	/**
	 * Rebuilt for every switch, since a transaction can be committed only once.
	 */
	private FragmentTransaction fragmentTransaction;
	private Fragment[] fragments;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dingdanguanli, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Slot 0 holds the buy page and slot 1 the sell page; both click handlers index by these
		// slots.
		fragments = new Fragment[2];
		fragmentManager = getFragmentManager();
		// Both fragments must already be in the manager when the view is created, because they
		// are looked up by container id rather than added here. With support-v4 19.1.0 the
		// <fragment> tags of this layout land in the activity's manager, not the child manager.
		fragments[0] = fragmentManager.findFragmentById(R.id.container_buy);
		fragments[1] = fragmentManager.findFragmentById(R.id.container_sell);
		fragmentTransaction = fragmentManager.beginTransaction().hide(fragments[0]) .hide(fragments[1]);
		fragmentTransaction.show(fragments[0]).commit();
		tv_buy=(TextView) view.findViewById(R.id.tv_buy);
		// The chosen tab gets the filled background and white text, the other the outline and gray
		// text; the sell handler mirrors this.
		tv_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_buy.setBackgroundResource(R.drawable.left_round_gray_bg);
				tv_buy.setTextColor(getResources().getColor(R.color.white));
				tv_sell.setBackgroundResource(R.drawable.right_round_gray_border);
				tv_sell.setTextColor(getResources().getColor(R.color.trade_gray_text_color));
				//跳转到第一个页面
				fragmentTransaction = fragmentManager.beginTransaction().hide(fragments[0]) .hide(fragments[1]);
				fragmentTransaction.show(fragments[0]).commit();
			}
		});
		// Assigned after the buy listener is set, which works because that listener reads tv_sell
		// only when clicked, after onViewCreated returns.
		tv_sell=(TextView) view.findViewById(R.id.tv_sell);
		tv_sell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_buy.setBackgroundResource(R.drawable.left_round_gray_border);
				tv_buy.setTextColor(getResources().getColor(R.color.trade_gray_text_color));
				tv_sell.setBackgroundResource(R.drawable.right_round_gray_bg);
				tv_sell.setTextColor(getResources().getColor(R.color.white));
				//跳转到第二个页面
				fragmentTransaction = fragmentManager.beginTransaction().hide(fragments[0]) .hide(fragments[1]);
				fragmentTransaction.show(fragments[1]).commit();
			}
		});
	}
	
}
