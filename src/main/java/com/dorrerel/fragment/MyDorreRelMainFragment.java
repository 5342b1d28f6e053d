/*
 * Shows the signed-in user's account page. onActivityCreated binds the views and, when a saved
 * login flag is set, resends the stored credentials through login or login_weixin. The JSON reply
 * is parsed with Gson and written into SettingsUtils before the score, level and tv_left views are
 * refreshed. onResume repaints the portrait, nickname, score and level from SettingsUtils each
 * time the page shows, and it asks the fragment in container_myweihua to reload when the login
 * flag is false on a later resume. onClick sends each tapped entry to its activity, and the view
 * fields it and the network callbacks use are only assigned in onActivityCreated, so that must run
 * first.
 */
package com.dorrerel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.dorrerel.MainActivity;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.CustomMineActivity;
import com.dorrerel.activity.EGalleryEditActivity;
import com.dorrerel.activity.EGalleryLoginActivity;
import com.dorrerel.activity.MyCollectionActivity;
import com.dorrerel.activity.MyGalleryActivity;
import com.dorrerel.activity.MyHemaiActivity;
import com.dorrerel.activity.MyInformationActivity;
import com.dorrerel.activity.MyPossessionActivity;
import com.dorrerel.activity.MyPossessionDeal;
import com.dorrerel.activity.MyTradeActivity;
import com.dorrerel.activity.MyWeiPaiActivity;
import com.dorrerel.activity.SettingActivity;
import com.dorrerel.model.DorrerelUser;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.UserUtils;
import com.dalnero.R;

import org.json.JSONObject;

public class MyDorreRelMainFragment extends Fragment implements View.OnClickListener {

	/**
	 * Log tag used by the failure callbacks and by the visibility logging in setUserVisibleHint.
	 */
	private static final String TAG = "MyDorreRelMainFragment";
	/**
	 * Assigned the child fragment manager in onActivityCreated; addFragment dereferences it, so it
	 * must not be called before that.
	 */
	protected FragmentManager fragmentManager;
	private ImageView img_potrait;
	private RelativeLayout layout_mymaterial;
	private TextView tv_mycollection;
	private TextView tv_mytrade;
	private TextView tv_mypossession;
	private TextView tv_myweipai;
	private TextView tv_setting;
	private TextView tv_mygallery;
	private TextView tv_myhemai;
	private TextView tvNickName;
	private ImageView iv_level;
	private TextView tv_score;
	private TextView tv_level;
	private TextView tv_mycustom;
	private TextView tv_left;

	/**
	 * Labels for ShowGalleryDialog, where index 0 opens EGalleryLoginActivity and index 1 opens
	 * EGalleryEditActivity, so their order must match that switch.
	 */
	private String[] items = { "已有店铺，登录绑定", "没有店铺，申请创建店铺" };
	/**
	 * Starts at 1 and is set to 0 at the end of every onResume, so the reload check in onResume is
	 * skipped only on the first resume.
	 */
	private int isFirstLoad = 1;

	/**
	 * 添加到某个布局
	 */
	protected void addFragment(int id, Fragment paramFragment,

	boolean isReplace, boolean isAddToBackStack, String tag) {
		// One transaction on the child manager: replace swaps out whatever sits in container id,
		// while add places paramFragment on top of it.
		FragmentTransaction localFragmentTransaction = fragmentManager
				.beginTransaction();
		// The arguments are enter, exit, pop-enter and pop-exit animations; the last two only play
		// when the transaction is later popped from the back stack.
		localFragmentTransaction.setCustomAnimations(
				R.anim.fragment_custom_left_in,
				R.anim.fragment_custom_left_out,
				R.anim.fragment_custom_right_in,
				R.anim.fragment_custom_right_out);
		if (isReplace)
			localFragmentTransaction.replace(id, paramFragment, tag);
		else
			localFragmentTransaction
					.add(id, paramFragment, tag);
		// The tag doubles as the back-stack entry name, so Back reverses this transaction.
		if (isAddToBackStack)
			localFragmentTransaction.addToBackStack(tag);
		localFragmentTransaction.commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to
		// container itself.
		return inflater.inflate(R.layout.fragment_myweihua_main, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Child manager, so fragments added through addFragment live inside this fragment rather
		// than in the activity.
		this.fragmentManager = getChildFragmentManager();
		// getView is non-null here because onCreateView has already returned the inflated layout.
		img_potrait = (ImageView) getView().findViewById(R.id.img_potrait);
		img_potrait.setClickable(true);
		img_potrait.setOnClickListener(this);
		tvNickName = (TextView) getView().findViewById(R.id.tv_nick_name);
		iv_level = (ImageView) getView().findViewById(R.id.iv_level);
		layout_mymaterial = (RelativeLayout) getView().findViewById(
				R.id.layout_mymaterial);
		layout_mymaterial.setClickable(true);
		layout_mymaterial.setOnClickListener(this);

		tv_mycollection = (TextView) getView()
				.findViewById(R.id.tv_mycollection);
		tv_mycollection.setClickable(true);
		tv_mycollection.setOnClickListener(this);

		tv_myweipai = (TextView) getView().findViewById(R.id.tv_myweipai);
		tv_myweipai.setClickable(true);
		tv_myweipai.setOnClickListener(this);

		tv_mytrade = (TextView) getView().findViewById(R.id.tv_mytrade);
		tv_mytrade.setClickable(true);
		tv_mytrade.setOnClickListener(this);

		tv_setting = (TextView) getView().findViewById(R.id.tv_setting);
		tv_setting.setClickable(true);
		tv_setting.setOnClickListener(this);

		tv_mygallery = (TextView) getView().findViewById(R.id.tv_mygallery);
		tv_mygallery.setClickable(true);
		tv_mygallery.setOnClickListener(this);

		tv_myhemai = (TextView) getView().findViewById(R.id.tv_myhemai);
		tv_myhemai.setClickable(true);
		tv_myhemai.setOnClickListener(this);

		tv_score = (TextView) getView().findViewById(R.id.tv_score);
		tv_level = (TextView) getView().findViewById(R.id.tv_level);

		tv_mypossession = (TextView) getView().findViewById(R.id.tv_mypossession);
		tv_mypossession.setClickable(true);
		tv_mypossession.setOnClickListener(this);

		tv_mycustom = (TextView) getView().findViewById(R.id.tv_mycustom);
		tv_mycustom.setClickable(true);
		tv_mycustom.setOnClickListener(this);

		// tv_left is only written by updateLeft, after a successful login reply.
		tv_left = (TextView) getView().findViewById(R.id.tv_left);

		// The stored credentials are only resent when the saved login flag is true; login method
		// "weixin" selects login_weixin, and any other value selects the phone-and-password login.
		if (SettingsUtils.getLogin(getActivity())) {
			if (SettingsUtils.getLoginMethod(getActivity())
					.equals("weixin")) {
				login_weixin();
			} else {
				login();
			}
		}

		SettingsUtils.getIsValid(getActivity()).booleanValue();
	}

	@Override
	public void onResume() {
		// On resumes after the first, a cleared login flag makes the fragment in
		// container_myweihua reload; the casts require the host to be MainActivity and that
		// container to hold a MyDorreRelFragment.
		if (isFirstLoad == 0 && !SettingsUtils.getLogin(getActivity())) {
			MyDorreRelFragment fragment = (MyDorreRelFragment) ((MainActivity) getActivity())
					.getSupportFragmentManager().findFragmentById(
							R.id.container_myweihua);
			fragment.reload();
		}
		initPhoto();

		// Cleared after the check above, so the first resume never triggers the reload.
		isFirstLoad = 0;
		// The score_number format string receives the stored score, and the level image and text
		// below are both derived from the same stored level.
		tv_score.setText(getActivity().getString(R.string.score_number,
				SettingsUtils.getUserScore(getActivity())));
		iv_level.setImageResource(UserUtils.getLevelImageByLevel(SettingsUtils
				.getUser_level(getActivity())));
		tv_level.setText(UserUtils.getLevelStringByLevel(SettingsUtils
				.getUser_level(getActivity())));
		
		tvNickName.setText(SettingsUtils.getNickName(getActivity()));
		super.onResume();
		// Paired with onPageEnd in onPause so the page is counted as shown between resume and
		// pause.
		MobclickAgent.onPageStart("MyDorreRelMainFragment"); //统计页面
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	private void initPhoto() {
		// The head URL is put on the view's tag before the cache lookup; when IMAGE_CACHE.get
		// returns false the occupy_img placeholder is shown instead.
		img_potrait.setTag(SettingsUtils.getUserHead(getActivity()));

		if (!DorrerelAplication.getInstance().IMAGE_CACHE
				.get(SettingsUtils.getUserHead(getActivity()), img_potrait)) {
			img_potrait.setImageResource(R.drawable.occupy_img);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		// Every entry requires the login flag; when it is false, any tap finishes the host
		// activity instead of opening a screen.
		if (SettingsUtils.getLogin(getActivity())) {
			switch (v.getId()) {
			case R.id.layout_mymaterial:
				Intent intentInfo = new Intent(getActivity(),
						MyInformationActivity.class);
				startActivity(intentInfo);
				break;
			case R.id.tv_mycollection:
				Intent intentCollection = new Intent(getActivity(),
						MyCollectionActivity.class);
				startActivity(intentCollection);
				break;
			case R.id.tv_mypossession:
				// PState 0 opens MyPossessionDeal, and every other value opens
				// MyPossessionActivity.
				if(SettingsUtils.getPState(getActivity())==0)
				{
					Intent intentPossessionDeal = new Intent(getActivity(),
							MyPossessionDeal.class);
					startActivity(intentPossessionDeal);
				}else
				{
					Intent intentPossession = new Intent(getActivity(),
							MyPossessionActivity.class);
					startActivity(intentPossession);	
				}
				break;
			case R.id.tv_mytrade:
				Intent intentAttention = new Intent(getActivity(),
						MyTradeActivity.class);
				startActivity(intentAttention);
				break;
			case R.id.tv_myhemai:
				Intent intentHemai = new Intent(getActivity(),
						MyHemaiActivity.class);
				startActivity(intentHemai);
				break;
			case R.id.tv_mycustom:
				Intent intentCustom = new Intent(getActivity(),
						CustomMineActivity.class);
				startActivity(intentCustom);
				break;
			// The portrait and layout_mymaterial both open MyInformationActivity.
			case R.id.img_potrait:
				Intent intentmysetting = new Intent(getActivity(),
						MyInformationActivity.class);
				startActivity(intentmysetting);
				break;
			case R.id.tv_myweipai:
				Intent intentWeipai = new Intent(getActivity(),
						MyWeiPaiActivity.class);
				startActivity(intentWeipai);
				break;
			case R.id.tv_setting:
				Intent intentSetting = new Intent(getActivity(),
						SettingActivity.class);
				startActivity(intentSetting);
				break;
			case R.id.tv_mygallery:
				// A stored gallery ID of "0" leads to a choice dialog for login method "weixin"
				// and straight to EGalleryEditActivity otherwise; any other ID opens
				// MyGalleryActivity.
				if (SettingsUtils.getGalleryID(getActivity()).equals("0")) {
					if (SettingsUtils.getLoginMethod(getActivity()).equals("weixin")) {
						ShowGalleryDialog();
					} else {
						Intent intentGallery = new Intent(getActivity(),
								EGalleryEditActivity.class);
						startActivity(intentGallery);
					}

				} else {
					Intent intentMyGallery = new Intent(getActivity(),
							MyGalleryActivity.class);
					startActivity(intentMyGallery);
				}
				break;
			default:
				break;
			}
		} else {
			getActivity().finish();
		}
	}

	private void ShowGalleryDialog() {
		// which is the tapped row's index into items; any other value does nothing but dismiss.
		new AlertDialog.Builder(getActivity(),
				AlertDialog.THEME_HOLO_LIGHT).setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							Intent intentLogin = new Intent(getActivity(),
									EGalleryLoginActivity.class);
							startActivity(intentLogin);
							break;
						case 1:
							Intent intentGallery = new Intent(getActivity(),
									EGalleryEditActivity.class);
							startActivity(intentGallery);
							break;
						default:
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			// Cancel only closes the dialog and starts nothing.
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Shows a yes/no prompt whose two buttons both only dismiss the dialog; neither starts any
	 * screen.
	 */
	private void ShowConfirmDialog() {
		String hint = "是否要新创建店铺？";
		android.app.AlertDialog alertDialog = new AlertDialog.Builder(
				getActivity(), android.app.AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("是否需要创建店铺？")
				.setMessage(hint)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Sends the stored profile fields as GET parameters, then handles the reply exactly as login
	 * does, refreshing the same stored settings and views.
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

		HttpUtil.get(GetCommand.loginByWeixin(), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							Gson gson = new Gson();
							DorrerelUser u = gson.fromJson(response.toString(),
									DorrerelUser.class);
							// Only a result of 1 updates anything; any other result leaves the
							// stored settings and views as they were, with nothing shown to the
							// user.
							if (u.getResult() == 1) {
								SettingsUtils.setLogin(getActivity(), true);
								SettingsUtils.setUserId(getActivity(), u
										.getInfo().getUser_id());
								SettingsUtils.setNickName(getActivity(), u
										.getInfo().getUser_nickname());
								SettingsUtils.setUserName(getActivity(), u
										.getInfo().getUser_name());
								// User state "2" stores isValid as true, and any other state
								// stores false.
								if (u.getInfo().getUserstate().equals("2")) {
									SettingsUtils.setIsValid(getActivity(),
											true);
								} else {
									SettingsUtils.setIsValid(getActivity(),
											false);
								}
								// 设置画廊的信息
								SettingsUtils.setGalleryID(getActivity(), u
										.getInfo().getHl_id());
								SettingsUtils.setUserType(getActivity(), u
										.getInfo().getUser_type());
								SettingsUtils.setUserScore(getActivity(), u
										.getInfo().getUser_score());
								SettingsUtils.setDpid(getActivity(), u.getInfo()
										.getDp_id());
								SettingsUtils.setPid(getActivity(), u.getInfo()
										.getP_id());
								SettingsUtils.setUserHead(getActivity(), u
										.getInfo().getUser_head());
								SettingsUtils.setPleft(getActivity(), u
										.getInfo().getP_left());
								// The balance is stored first and then written into tv_left
								// through updateLeft.
								updateLeft(u.getInfo().getP_left());
								SettingsUtils.setPState(getActivity(), u
										.getInfo().getP_state());
								SettingsUtils.setUser_level(getActivity(), u
										.getInfo().getUser_level());
								// The score comes straight from the reply, while the level image
								// and text are read back from the level stored just above.
								tv_score.setText(getActivity().getString(
										R.string.score_number,
										u.getInfo().getUser_score()));
								iv_level.setImageResource(UserUtils
										.getLevelImageByLevel(SettingsUtils
												.getUser_level(getActivity())));
								tv_level.setText(UserUtils
										.getLevelStringByLevel(SettingsUtils
												.getUser_level(getActivity())));
							}
						} catch (Exception e) {
							// An exception at any step stops the remaining updates, but settings
							// written before it stay written.
							e.printStackTrace();

						}
					}
					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(Throwable throwable) {
						// A failed request is only logged, and the stored login flag keeps its
						// current value.
						Log.e(TAG, " onFailure" + throwable.toString());
					}
				});
	}

	/**
	 * Posts the stored phone number and password; a successful reply fills the same settings and
	 * views as login_weixin.
	 */
	public void login() {
		RequestParams params = new RequestParams();
		params.put("user_tel", SettingsUtils.getPhoneNumber(getActivity()));
		params.put("user_password", SettingsUtils.getPassword(getActivity()));

		HttpUtil.post(GetCommand.login(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Gson gson = new Gson();
					DorrerelUser u = gson.fromJson(response.toString(),
							DorrerelUser.class);
					// Only a result of 1 is handled, and in that case the user state "2" again
					// decides isValid.
					if (u.getResult() == 1) {
						SettingsUtils.setLogin(getActivity(), true);
						SettingsUtils.setUserId(getActivity(), u.getInfo()
								.getUser_id());
						SettingsUtils.setNickName(getActivity(), u.getInfo()
								.getUser_nickname());
						SettingsUtils.setUserName(getActivity(), u.getInfo()
								.getUser_name());
						if (u.getInfo().getUserstate().equals("2")) {
							SettingsUtils.setIsValid(getActivity(), true);
						} else {
							SettingsUtils.setIsValid(getActivity(), false);
						}

						SettingsUtils.setGalleryID(getActivity(), u.getInfo()
								.getHl_id());
						SettingsUtils.setUserType(getActivity(), u.getInfo()
								.getUser_type());
						SettingsUtils.setUserScore(getActivity(), u.getInfo()
								.getUser_score());
						SettingsUtils
								.setDpid(getActivity(), u.getInfo().getDp_id());
						SettingsUtils
								.setPid(getActivity(), u.getInfo().getP_id());
						SettingsUtils.setUserHead(getActivity(), u.getInfo()
								.getUser_head());
						SettingsUtils.setPleft(getActivity(), u.getInfo()
								.getP_left());
						// Same order as in login_weixin: the value is stored first, then shown
						// through updateLeft.
						updateLeft(u.getInfo().getP_left());

						SettingsUtils.setPState(getActivity(), u.getInfo()
								.getP_state());

						SettingsUtils.setUser_level(getActivity(), u.getInfo()
								.getUser_level());
						tv_score.setText(getActivity().getString(
								R.string.score_number,
								u.getInfo().getUser_score()));

						iv_level.setImageResource(UserUtils
								.getLevelImageByLevel(SettingsUtils
										.getUser_level(getActivity())));
						tv_level.setText(UserUtils
								.getLevelStringByLevel(SettingsUtils
										.getUser_level(getActivity())));

					}
				} catch (Exception e) {
					// As in login_weixin, a failure midway leaves the settings already written in
					// place.
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(Throwable throwable) {
				// Network failures are only logged, so the page keeps showing the values from
				// SettingsUtils.
				Log.e(TAG, " onFailure" + throwable.toString());
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the page timing started by onPageStart in onResume.
		MobclickAgent.onPageEnd("MyDorreRelMainFragment"); //统计页面
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Log.d(TAG, "resume");
		} else {
			Log.d(TAG, "pause");
		}
	}

	private void updateLeft(String pleft) {
		// pleft is placed between the fixed prefix and suffix exactly as received, with no number
		// formatting; for example, "12.50" is shown as 余额：12.50元.
		tv_left.setText("余额：" + pleft + "元");
	}
}
