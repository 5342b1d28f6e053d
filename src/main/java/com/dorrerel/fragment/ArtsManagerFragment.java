/*
 * Shows two panes, consignment (寄卖) and shop (店铺), one at a time beneath a pair of tab labels.
 * onViewCreated fills the fragments array from the manager. Every switch, including the first,
 * hides both panes and shows the chosen one in a single transaction, so one pane is visible after
 * each commit. Each tab's listener also restyles both labels: the selected one is filled with
 * white text and the other is outlined with gray text. The listeners rely on fragmentManager and
 * fragments having been set earlier in onViewCreated.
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

public class ArtsManagerFragment extends Fragment {

	private static final String TAG = "EArtsManageActivity";
	private TextView title;
	private ImageView ivBack;

	private TextView tv_songpai;
	private TextView tv_dianpu;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	private Fragment[] fragments;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_zuopinguanli, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		fragments = new Fragment[2];

		// Both panes are looked up by container id in the activity's manager, which holds the
		// <fragment>s of this layout with support-v4 19.1.0. Index 0 is 寄卖 and index 1 is 店铺.
		fragmentManager = getFragmentManager();
		fragments[0] = fragmentManager.findFragmentById(R.id.container_songpai);
		fragments[1] = fragmentManager.findFragmentById(R.id.container_dianpu);

		// Hiding both panes before showing one gives the right result whichever pane was visible
		// before.
		fragmentTransaction = fragmentManager.beginTransaction()
				.hide(fragments[0]).hide(fragments[1]);
		fragmentTransaction.show(fragments[0]).commit(); // 初始化进来显示寄卖

		tv_songpai = (TextView) view.findViewById(R.id.tv_songpai); // 寄卖
		tv_songpai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Filled left label and outlined right label mark consignment as the selected tab.
				tv_songpai.setBackgroundResource(R.drawable.left_round_gray_bg);
				tv_songpai.setTextColor(getResources()
						.getColor(R.color.white));
				tv_dianpu
						.setBackgroundResource(R.drawable.right_round_gray_border);
				tv_dianpu.setTextColor(getResources().getColor(
						R.color.trade_gray_text_color));
				fragmentTransaction = fragmentManager.beginTransaction()
						.hide(fragments[0]).hide(fragments[1]);
				fragmentTransaction.show(fragments[0]).commit();
			}
		});

		// tv_dianpu is assigned after tv_songpai's listener is set, but that listener runs only on
		// a click, and by then both fields hold their views.
		tv_dianpu = (TextView) view.findViewById(R.id.tv_dianpu); // 店铺
		tv_dianpu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Mirror of the other tab: the left label is outlined and gray, and the right
				// label is filled and white.
				tv_songpai
						.setBackgroundResource(R.drawable.left_round_gray_border);
				tv_songpai.setTextColor(getResources().getColor(
						R.color.trade_gray_text_color));
				tv_dianpu.setBackgroundResource(R.drawable.right_round_gray_bg);
				tv_dianpu.setTextColor(getResources()
						.getColor(R.color.white));
				fragmentTransaction = fragmentManager.beginTransaction()
						.hide(fragments[0]).hide(fragments[1]);
				fragmentTransaction.show(fragments[1]).commit();
			}
		});

	}
}
