/*
 * Shows the signed-in user's profile page: portrait, nickname, level, balance and follower counts,
 * plus rows that open order, bill, withdrawal, cache and settings screens. When the view is
 * created it logs in again with whichever login method was stored. A successful login writes the
 * returned profile into SettingsUtils, shows the balance and then fetches follower counts. Every
 * tap on the page goes through the single onClick switch, which starts the matching activity or
 * opens the cache dialog, and onResume reloads the portrait and nickname from SettingsUtils each
 * time the page returns.
 */
package com.dorrerel.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.dorrerel.MainActivity;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.MyGuanzhuActivity;
import com.dorrerel.activity.MyInformationActivity;
import com.dorrerel.activity.MyPossessionDeal;
import com.dorrerel.activity.MyPossessionDetail;
import com.dorrerel.activity.MyPossessionPay;
import com.dorrerel.activity.MyPossessionPullMoney;
import com.dorrerel.activity.OrderSellerActivity;
import com.dorrerel.activity.SettingActivity;
import com.dorrerel.activity.SongpaiManagerActivity;
import com.dorrerel.activity.TiXianGuanliActivity;
import com.dorrerel.activity.otherAttentionActivity;
import com.dorrerel.model.FansNumModel;
import com.dorrerel.model.DorrerelUser;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.UserUtils;
import com.dorrerel.view.CircleImageView;
import com.dalnero.R;

import org.json.JSONObject;

public class SelfCenterFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "SelfCenterFragment";
	private CircleImageView mimg_potrait;
	private Button fans;
	private Button guanzhu;
	private TextView tv_level;
	private TextView mtv_nick_name;
	private TextView tv_editinfo;
	private TextView mtv_yue;
	private TextView mtv_tixian;
	/**
	 * Starts at 1 and drops to 0 after the first onResume, so the logged-out reload check only
	 * runs on later resumes, never on the first display.
	 */
	private int isFirstLoad = 1;

	/**
	 * Hold the last counts from the fans endpoint; they are set only when it answers with result
	 * 1.
	 */
	private String guanzhuNum;
	private String fansNum;

	private RelativeLayout mlayout_zuopinguanli;
	private RelativeLayout mlayout_dingdanguanli;
	private RelativeLayout mlayout_shezhi;
	private RelativeLayout mlayout_zhangdan;
	private RelativeLayout mlayout_tixianguanli;
	private RelativeLayout mlayout_qinglihuancun;

	private TextView mtv_chongzhi;

	/**
	 * Runs after onViewCreated has bound the views, so the portrait and nickname used here are
	 * never null.
	 */
	@Override
	public void onResume() {

		// Logged out since the last visit: let the container fragment reload
		if (isFirstLoad == 0 && SettingsUtils.getLogin(getActivity()) == false) {
			// Looks the container fragment up by id in the activity's fragment manager; the cast
			// requires the host activity to be MainActivity.
			MyDorreRelFragment myDorreRelFragment = (MyDorreRelFragment) ((MainActivity) getActivity()).getSupportFragmentManager().findFragmentById(R.id.container_myweihua);
			myDorreRelFragment.reload();
		}
		// Reading portrait and nickname from SettingsUtils on every resume lets values stored
		// while the page was hidden show up on return.
		initPhoto();
		isFirstLoad = 0;
		mtv_nick_name.setText(SettingsUtils.getNickName(getActivity()));

		super.onResume();
		MobclickAgent.onPageStart("SelfCenterFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page span opened by onPageStart in onResume.
		MobclickAgent.onPageEnd("SelfCenterFragment");
	}

	/**
	 * Shows the balance text exactly as the server sent it, with no formatting.
	 */
	private void updateyue(String pleft) {
		mtv_yue.setText(pleft);
	}

	/**
	 * Sends the stored user id to the fans endpoint. On result 1 it writes both counts into the
	 * two buttons; any other result, or a network failure, leaves the buttons unchanged and only
	 * logs.
	 */
	public void setFansNumber() {
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(getActivity()));

		HttpUtil.get(GetCommand.getFansNumber(), params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());

			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				Log.d(TAG, response.toString());
				Gson gson = new Gson();
				FansNumModel u = gson.fromJson(response.toString(), FansNumModel.class);
				if (u.getResult() == 1) {

					// count_friend goes on the fans button and count_my_friend on the follow
					// button, each as count, newline, label, e.g. a count of 12 shows as "12" over
					// "粉丝".
					guanzhuNum = u.getCount_friend();
					fansNum = u.getCount_my_friend();
					fans.setText(guanzhuNum + "\n" + "粉丝");
					guanzhu.setText(fansNum + "\n" + "关注");
				} else {
					System.out.println("没有执行");
				}

			}
		});

	}

	/**
	 * Posts the stored phone and password to refresh the cached profile; called from onViewCreated
	 * only while SettingsUtils reports the user as logged in.
	 */
	public void login() {
		RequestParams params = new RequestParams();
		params.put("user_tel", SettingsUtils.getPhoneNumber(getActivity()));
		params.put("user_password", SettingsUtils.getPassword(getActivity()));

		HttpUtil.post(GetCommand.login(), params, new JsonHttpResponseHandler() {
			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(JSONObject response) {
				try {
					Gson gson = new Gson();
					DorrerelUser u = gson.fromJson(response.toString(), DorrerelUser.class);

					// Only result 1 changes anything; an exception thrown partway through stops
					// the remaining writes and is just printed by the catch below.
					if (u.getResult() == 1) {
						// 设置是否登陆
						SettingsUtils.setLogin(getActivity(), true);
						// 设置userId
						SettingsUtils.setUserId(getActivity(), u.getInfo().getUser_id());
						// 设置昵称
						SettingsUtils.setNickName(getActivity(), u.getInfo().getUser_nickname());
						// 设置real name
						SettingsUtils.setUserName(getActivity(), u.getInfo().getUser_name());
						// is valid
						if (u.getInfo().getUserstate().equals("2")) {
							SettingsUtils.setIsValid(getActivity(), true);
						} else {
							SettingsUtils.setIsValid(getActivity(), false);
						}
						// gallery id
						SettingsUtils.setGalleryID(getActivity(), u.getInfo().getHl_id());
						// user_type
						SettingsUtils.setUserType(getActivity(), u.getInfo().getUser_type());
						// user_score
						SettingsUtils.setUserScore(getActivity(), u.getInfo().getUser_score());

						// dpid
						SettingsUtils.setDpid(getActivity(), u.getInfo().getDp_id());
						SettingsUtils.setPid(getActivity(), u.getInfo().getP_id());

						SettingsUtils.setUserHead(getActivity(), u.getInfo().getUser_head());

						// The fans request starts only after a successful login, so the counts are
						// fetched for the user id just stored.
						SettingsUtils.setPleft(getActivity(), u.getInfo().getP_left());
						updateyue(u.getInfo().getP_left());
						// set fans
						setFansNumber();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
			}
		});
	}

	/**
	 * Same flow as login(), but authenticates by GET with the WeChat profile fields held in
	 * SettingsUtils (nickname, sex, province, city, openid, unionid, head), then applies the
	 * result identically.
	 */
	public void login_weixin() {
		RequestParams params = new RequestParams();
		params.put("user_nickname", SettingsUtils.getNickName(getActivity()));
		params.put("user_sex", SettingsUtils.getSex(getActivity()));
		params.put("user_province", SettingsUtils.getProvince(getActivity()));
		params.put("user_city", SettingsUtils.getCity(getActivity()));
		params.put("openid", SettingsUtils.getOpenid(getActivity()));
		params.put("unionid", SettingsUtils.getUnionid(getActivity()));
		params.put("user_head", SettingsUtils.getUserHead(getActivity()));
		HttpUtil.get(GetCommand.loginByWeixin(), params, new JsonHttpResponseHandler() {
			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(JSONObject response) {
				try {
					Gson gson = new Gson();
					DorrerelUser u = gson.fromJson(response.toString(), DorrerelUser.class);

					if (u.getResult() == 1) {
						// 设置是否登陆
						SettingsUtils.setLogin(getActivity(), true);
						// 设置userId
						SettingsUtils.setUserId(getActivity(), u.getInfo().getUser_id());
						// 设置昵称
						SettingsUtils.setNickName(getActivity(), u.getInfo().getUser_nickname());
						// 设置real name
						SettingsUtils.setUserName(getActivity(), u.getInfo().getUser_name());
						// is valid
						if (u.getInfo().getUserstate().equals("2")) {
							SettingsUtils.setIsValid(getActivity(), true);
						} else {
							SettingsUtils.setIsValid(getActivity(), false);
						}
						// gallery id
						SettingsUtils.setGalleryID(getActivity(), u.getInfo().getHl_id());
						// user_type
						SettingsUtils.setUserType(getActivity(), u.getInfo().getUser_type());
						// user_score
						SettingsUtils.setUserScore(getActivity(), u.getInfo().getUser_score());

						// dpid
						SettingsUtils.setDpid(getActivity(), u.getInfo().getDp_id());
						SettingsUtils.setPid(getActivity(), u.getInfo().getP_id());

						SettingsUtils.setUserHead(getActivity(), u.getInfo().getUser_head());

						SettingsUtils.setPleft(getActivity(), u.getInfo().getP_left());
						updateyue(u.getInfo().getP_left());
						// set fans
						setFansNumber();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_self_center, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Each clickable view registers this fragment as its listener, so all taps are routed
		// through onClick by view id.
		mimg_potrait = (CircleImageView) view.findViewById(R.id.img_potrait);
		mimg_potrait.setClickable(true);
		mimg_potrait.setOnClickListener(this);

		fans = (Button) view.findViewById(R.id.btn_fans);
		fans.setClickable(true);
		fans.setOnClickListener(this);
		guanzhu = (Button) view.findViewById(R.id.btn_guanzhu);
		guanzhu.setClickable(true);
		guanzhu.setOnClickListener(this);

		tv_level = (TextView) view.findViewById(R.id.tv_level);
		// The level text is derived once here from the stored level and is not refreshed in
		// onResume.
		tv_level.setText(UserUtils.getLevelStringByLevel(SettingsUtils.getUser_level(getActivity())));

		tv_editinfo = (TextView) view.findViewById(R.id.btn_editInfo);
		tv_editinfo.setClickable(true);
		tv_editinfo.setOnClickListener(this);

		mtv_nick_name = (TextView) view.findViewById(R.id.tv_nick_name);
		mtv_nick_name.setText(SettingsUtils.getNickName(getActivity()));
		mtv_nick_name.setClickable(true);
		mtv_nick_name.setOnClickListener(this);

		mtv_tixian = (TextView) view.findViewById(R.id.tv_tixian);
		mtv_tixian.setClickable(true);
		mtv_tixian.setOnClickListener(this);

		mtv_chongzhi = (TextView) view.findViewById(R.id.tv_chongzhi);
		mtv_chongzhi.setClickable(true);
		mtv_chongzhi.setOnClickListener(this);
		mtv_yue = (TextView) view.findViewById(R.id.tv_yue);
		mtv_yue.setClickable(true);
		mtv_yue.setOnClickListener(this);

		mlayout_zuopinguanli = (RelativeLayout) view.findViewById(R.id.layout_zuopinguanli);
		mlayout_zuopinguanli.setClickable(true);
		mlayout_zuopinguanli.setOnClickListener(this);

		mlayout_dingdanguanli = (RelativeLayout) view.findViewById(R.id.layout_dingdanguanli);
		mlayout_dingdanguanli.setClickable(true);
		mlayout_dingdanguanli.setOnClickListener(this);

		mlayout_zhangdan = (RelativeLayout) view.findViewById(R.id.layout_zhangdan);
		mlayout_zhangdan.setClickable(true);
		mlayout_zhangdan.setOnClickListener(this);

		mlayout_tixianguanli = (RelativeLayout) view.findViewById(R.id.layout_tixianguanli);
		mlayout_tixianguanli.setClickable(true);
		mlayout_tixianguanli.setOnClickListener(this);

		mlayout_qinglihuancun = (RelativeLayout) view.findViewById(R.id.layout_qinglihuancun);
		mlayout_qinglihuancun.setClickable(true);
		mlayout_qinglihuancun.setOnClickListener(this);

		mlayout_shezhi = (RelativeLayout) view.findViewById(R.id.layout_shezhi);
		mlayout_shezhi.setClickable(true);
		mlayout_shezhi.setOnClickListener(this);
		// below, the 我的 page's entries to collections, auctions, trades, co-buys, commissions, shop and wallet
		if (savedInstanceState == null) {
			// After a restore the child fragment manager already holds this child fragment, so
			// adding it again would stack a duplicate.
			getChildFragmentManager().beginTransaction().add(R.id.container_myweihua_main, new MyDorreRelMainFragment())
					.commit();
		}

		// Any stored login method other than "weixin" falls back to the phone and password login.
		if (SettingsUtils.getLogin(getActivity())) {
			if (SettingsUtils.getLoginMethod(getActivity()).equals("weixin"))
				login_weixin();
			else
				login();

		}
	}

	/**
	 * Tags the portrait with the head URL, then asks the app's image cache for it; when get
	 * returns false the placeholder drawable is shown instead.
	 */
	private void initPhoto() {
		mimg_potrait.setTag(SettingsUtils.getUserHead(getActivity()));
		if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(SettingsUtils.getUserHead(getActivity()), mimg_potrait)) {
			mimg_potrait.setImageResource(R.drawable.occupy_img);
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The portrait, nickname and edit button all open the same profile editor.
			case R.id.img_potrait:
			case R.id.tv_nick_name:
			case R.id.btn_editInfo:
				Intent intentInfo = new Intent(getActivity(), MyInformationActivity.class);
				startActivity(intentInfo);
				break;

			// Balance, recharge, withdraw and withdrawal management all check PState first: 0
			// sends the user to MyPossessionDeal, any other value opens the requested screen.
			// Tapping the balance opens the same withdraw screen as tv_tixian.
			case R.id.tv_yue:
				if (SettingsUtils.getPState(getActivity()) == 0) {
					Intent intentPossessionDeal = new Intent(getActivity(), MyPossessionDeal.class);
					startActivity(intentPossessionDeal);

				} else {
					Intent intentMyPossessionPull = new Intent(getActivity(), MyPossessionPullMoney.class);
					startActivity(intentMyPossessionPull);
				}

				break;

			case R.id.btn_fans:
				Intent in = new Intent(getActivity(), otherAttentionActivity.class);
				startActivity(in);
				break;
			case R.id.btn_guanzhu:
				Intent in2 = new Intent(getActivity(), MyGuanzhuActivity.class);
				startActivity(in2);
				break;

			case R.id.tv_chongzhi:

				if (SettingsUtils.getPState(getActivity()) == 0) {
					Intent intentPossessionDeal = new Intent(getActivity(), MyPossessionDeal.class);
					startActivity(intentPossessionDeal);

				} else {
					Intent intentMyPossessionPay = new Intent(getActivity(), MyPossessionPay.class);
					startActivity(intentMyPossessionPay);
				}

				break;
			case R.id.tv_tixian:
				if (SettingsUtils.getPState(getActivity()) == 0) {
					Intent intentPossessionDeal = new Intent(getActivity(), MyPossessionDeal.class);
					startActivity(intentPossessionDeal);

				} else {
					Intent intentMyPossessionPull = new Intent(getActivity(), MyPossessionPullMoney.class);
					startActivity(intentMyPossessionPull);
				}
				break;
			case R.id.layout_zuopinguanli:
				Intent i = new Intent(getActivity(), SongpaiManagerActivity.class);
				startActivity(i);
				break;

			case R.id.layout_dingdanguanli:

				Intent intentOrderSeller = new Intent(getActivity(), OrderSellerActivity.class);
				startActivity(intentOrderSeller);
				break;
			case R.id.layout_zhangdan:
				Intent intentMyPossessionDetail = new Intent(getActivity(), MyPossessionDetail.class);
				startActivity(intentMyPossessionDetail);
				break;
			case R.id.layout_tixianguanli:

				String password = SettingsUtils.getPassword(getActivity());
				if (SettingsUtils.getPState(getActivity()) == 0) {
					Intent intentPossessionDeal = new Intent(getActivity(), MyPossessionDeal.class);
					startActivity(intentPossessionDeal);

				} else {
					// The user id is passed under the key "use_id" and the stored password under
					// "password"; the receiving activity has to read these exact keys.
					Intent into = new Intent(getActivity(), TiXianGuanliActivity.class);
					into.putExtra("use_id", SettingsUtils.getUserId(getActivity()));
					into.putExtra("password", password);
					startActivity(into);
				}

				break;
			case R.id.layout_qinglihuancun:
				// Item 0 clears the ImageLoader disk cache and the unused files of the app's image
				// cache; item 1 deletes every chat conversation held by the EaseMob chat manager.
				// Each shows a long toast afterwards, and Cancel only dismisses.
				new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("清理缓存").setItems(new String[] {
						"图片缓存", "聊天缓存"
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:

								ImageLoader.getInstance().clearDiskCache();
								DorrerelAplication.getInstance().IMAGE_CACHE.deleteUnusedFiles();
								Toast.makeText(getActivity(), "清理图片缓存成功", Toast.LENGTH_LONG).show();
								
								break;
							case 1:
								EMChatManager.getInstance().deleteAllConversation();
								Toast.makeText(getActivity(), "删除聊天记录成功", Toast.LENGTH_LONG).show();
								break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}).show();
				break;
			case R.id.layout_shezhi:
				Intent intentSetting = new Intent(getActivity(), SettingActivity.class);
				startActivity(intentSetting);
				break;
			// Clicks from any other view are ignored.
			default:
				break;
		}
	}

}
