/*
 * Login screen offering two sign-in paths that end the same way. The phone path validates the
 * fields and posts the number with an MD5 of the password. The WEIXIN path runs OAuth through the
 * shared UMSocialService, fetches and caches the platform profile, then sends it to the server. On
 * a result of 1, either path copies the returned user fields into SettingsUtils, updates the CID,
 * starts the chat login, reloads the MyDorreRelFragment in MainActivity and refreshes its bottom
 * bar. The settings, register and password-recovery buttons open other activities.
 */
package com.dorrerel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.dorrerel.MainActivity;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.event.Event;
import com.dorrerel.activity.ModifyPwdActivity;
import com.dorrerel.activity.RegisterActivity;
import com.dorrerel.activity.SettingActivity;
import com.dorrerel.model.DorrerelUser;
import com.dorrerel.util.Encrypt;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.util.TestUtil;
import com.dalnero.R;

import java.util.Map;

import org.json.JSONObject;

public class LoginFragment extends WrapperFragment {
	private static final String TAG = "LoginFragment";
	private EditText tv_username;
	private EditText tv_password;
	private Button btnLogin;
	private Button findback;
	protected FragmentManager fragmentManager;
	private ImageButton setting;
	private ImageView btnLoginWeixin;
	private Button register;
	/**
	 * Stays 1 until the first onResume ends, then becomes 0, so that onResume skips the reload on
	 * the first showing.
	 */
	private int isFirstLoad=1;
	/**
	 * One social-service instance serves both the OAuth step and the profile fetch, which run in
	 * that order.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Fetched at the end of onActivityCreated and used only to hide the keyboard after a phone
	 * login succeeds.
	 */
	private InputMethodManager keyboardmanager;
	/**
	 * Adds or replaces paramFragment in the container layoutid through fragmentManager. That field
	 * is null until onActivityCreated assigns the child fragment manager, so calls must come after
	 * that.
	 */
	protected void addFragment(int layoutid,Fragment paramFragment,boolean replace,boolean addToBackStack,String tag)
	{
		FragmentTransaction localFragmentTransaction = this.fragmentManager.beginTransaction();
		// The four animations cover enter, exit, pop-enter and pop-exit, in that order, and the
		// back-stack entry reuses tag as its name.
		localFragmentTransaction.setCustomAnimations(R.anim.fragment_custom_left_in,R.anim.fragment_custom_left_out,R.anim.fragment_custom_right_in,R.anim.fragment_custom_right_out);
		if (replace) localFragmentTransaction.replace(layoutid, paramFragment, tag);
		else localFragmentTransaction.add(layoutid, paramFragment, tag);
		if (addToBackStack) localFragmentTransaction.addToBackStack(tag);
		localFragmentTransaction.commit();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		// 设置微信平台的登录界面
        fragmentManager = getChildFragmentManager();
		// Both platform handlers are registered with the social SDK each time the activity is
		// created, before any login button can be tapped. Only the WEIXIN button is wired below.
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(getActivity(),appId,appSecret);
		wxHandler.addToSocialSDK();
		
		// qq平台登陆设置
		String appId2 ="YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(),appId2,appKey);
		qqSsoHandler.addToSocialSDK();
		tv_username = (EditText) getView().findViewById(R.id.tv_username);
		tv_password = (EditText) getView().findViewById(R.id.tv_password);
		
		btnLogin = (Button) getView().findViewById(R.id.login);
		// No request is sent unless the username passes isMobileNum and the password has at least
		// 6 characters. A 5-character password only shows a tip.
		btnLogin.setOnClickListener(new View.OnClickListener(){
			public void onClick(View paramView){
				if(!StringUtil.isMobileNum(tv_username.getText().toString()))showTip("请输入正确的手机号码！");// 页面验证
				else if(tv_password.getText().toString().length() < 6)showTip("请输入正确的密码！");
				else login();
			}
		});
		btnLoginWeixin = (ImageView) getView().findViewById(R.id.login_weixin);
		btnLoginWeixin.setClickable(true);
		
		btnLoginWeixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login(SHARE_MEDIA.WEIXIN);
				
			}
		});
		
		setting = (ImageButton) getView().findViewById(R.id.setting);
		setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),SettingActivity.class);
				getActivity().startActivity(intent);
			}
		});
		
		register = (Button) getView().findViewById(R.id.register);
		register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),RegisterActivity.class);
				// Started from the host activity, not the fragment, so the result for
				// Event.register reaches the activity's onActivityResult.
				getActivity().startActivityForResult(intent, Event.register);
			}
		});
		findback = (Button) getView().findViewById(R.id.findback);
		findback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentModifyPwd = new Intent(getActivity(),ModifyPwdActivity.class);
				// Passes findback under the data key. As with registration, the result returns to
				// the host activity, here under Event.findback.
				intentModifyPwd.putExtra("data", "findback");
				getActivity().startActivityForResult(intentModifyPwd, Event.findback);
			}
		});
		
		// Hiding the keyboard needs this service, which the phone-login success handler uses.
		keyboardmanager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	/**
	 * Runs OAuth for platform. Only a completion whose bundle has a non-empty uid goes on to
	 * getUserInfo; errors, cancels and empty uids end with a toast.
	 */
	private void login(final SHARE_MEDIA platform){
		mController.doOauthVerify(getActivity(), platform, new SocializeListeners.UMAuthListener() {
			
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(getActivity(), "授权开始", Toast.LENGTH_SHORT).show();
				Log.d(TAG,"start");
			}
			
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(getActivity(), "授权错误", Toast.LENGTH_SHORT).show();
				Log.d(TAG,"error:");
				e.printStackTrace();
			}
			
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				Toast.makeText(getActivity(), "授权完成", Toast.LENGTH_SHORT).show();
				Log.d(TAG,"complete");
				String uid = value.getString("uid");
				if (!TextUtils.isEmpty(uid)) {
					getUserInfo(platform);
				} else {
					Log.d(TAG,"failed");
					Toast.makeText(getActivity(), "授权失败...", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Log.d(TAG, "cancel");
				Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
				
			}
		});
	}

	/**
	 * Fetches the platform profile after OAuth. Only status 200 with a non-null map goes on; any
	 * other outcome is logged, and nothing is stored or sent.
	 */
	private void getUserInfo(SHARE_MEDIA platform){
		mController.getPlatformInfo(getActivity(), platform, new SocializeListeners.UMDataListener() {
			
			@Override
			public void onStart() {
				Toast.makeText(getActivity(), "获取平台数据开始...", Toast.LENGTH_SHORT).show();
				Log.d(TAG,"start to get info");
			}
			
			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if (status == 200 && info != null) {
					String nickname = info.get("nickname").toString();
					// sex is parsed as an integer: 1 gives 男, and any other number gives 女.
					String user_sex = Integer.parseInt(info.get("sex").toString())==1 ? "男" : "女";
					String user_province = info.get("province").toString();
					String user_city = info.get("city").toString();
					String openid = info.get("openid").toString();
					String unionid = info.get("unionid").toString();
					String user_head = info.get("headimgurl").toString();
					
					// The profile is cached before the server call, so it stays stored even if
					// login_weixin fails. On success, the nickname and head are overwritten by the
					// server's values.
					SettingsUtils.setUnionid(getActivity(), unionid);
					SettingsUtils.setOpenid(getActivity(), openid);
					SettingsUtils.setSex(getActivity(), user_sex);
					SettingsUtils.setNickName(getActivity(), nickname);
					SettingsUtils.setUserHead(getActivity(), user_head);
					SettingsUtils.setProvince(getActivity(), user_province);
					SettingsUtils.setCity(getActivity(), user_city);
					//提交
					login_weixin(nickname, user_sex, user_province, user_city, openid, unionid, user_head);
				}
				else {
					Log.d("TestData","发生错误：" + status);
				}
			}
		});
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Sends the cached profile to loginByWeixin as a GET and, on result 1, stores the server's
	 * user record. The dialog opened here is closed in onFinish, which follows success and failure
	 * alike.
	 */
	public void login_weixin(String user_nickname,String user_sex,String user_province,
			String user_city, String openid, String unionid,String user_head){
		progressDialog = ProgressDialog.show(getActivity(), "微信授权成功，登陆中...", "请稍等...", true,
				false);
		// Style value passed as given.
		progressDialog.setProgressStyle(3);
		RequestParams params = new RequestParams();
		params.put("user_nickname", user_nickname);//昵称
		params.put("user_sex", user_sex);//性别
		params.put("user_province", user_province);//省
		params.put("user_city", user_city);//市
		params.put("openid", openid);//授权_client_id
		params.put("unionid", unionid);//唯一id
		params.put("user_head", user_head);//头像
		
		TestUtil.UpToLog(getActivity(), "weixin_authologin:" + GetCommand.loginByWeixin() + params.toString());
		HttpUtil.get(GetCommand.loginByWeixin(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject content) {
				TestUtil.UpToLog(getActivity(), "weixin_return: received");
				try {
					Gson gson = new Gson();
					DorrerelUser u = gson.fromJson(content.toString(), DorrerelUser.class);

					// Unlike the phone path, this stores the login method weixin and takes the
					// password from the server's user_password instead of hashing typed input.
					if(u.getResult() == 1){
						SettingsUtils.setLoginMethod(getActivity(), "weixin");
						SettingsUtils.setLogin(getActivity(), true);//登陆成功
						SettingsUtils.setUserId(getActivity(), u.getInfo().getUser_id());
						SettingsUtils.setPassword(getActivity(), u.getInfo().getUser_password());
						SettingsUtils.setNickName(getActivity(), u.getInfo().getUser_nickname());
						SettingsUtils.setPhoneNumber(getActivity(), u.getInfo().getUser_tel());
						SettingsUtils.setUserName(getActivity(), u.getInfo().getUser_name());
						// isValid is true only when userstate equals the string 2; any other
						// value, such as 1, stores false.
						if(u.getInfo().getUserstate().equals("2"))SettingsUtils.setIsValid(getActivity(), true);
						else SettingsUtils.setIsValid(getActivity(), false);
						SettingsUtils.setGalleryID(getActivity(), u.getInfo().getHl_id());
						SettingsUtils.setUserType(getActivity(), u.getInfo().getUser_type());
						SettingsUtils.setUserScore(getActivity(), u.getInfo().getUser_score());
						SettingsUtils.setDpid(getActivity(), u.getInfo().getDp_id());
						SettingsUtils.setPid(getActivity(), u.getInfo().getP_id());
						SettingsUtils.setUserHead(getActivity(), u.getInfo().getUser_head());
						SettingsUtils.setPleft(getActivity(), u.getInfo().getP_left());
						SettingsUtils.setPState(getActivity(), u.getInfo().getP_state());
						SettingsUtils.setUser_level(getActivity(), u.getInfo().getUser_level());
						

						//开启环信会话
						DorrerelAplication.getInstance().updateCID(getActivity(), u.getInfo().getUser_id());
						// loginChat runs after updateCID. The fragment in container_myweihua is
						// then cast to MyDorreRelFragment and reloaded, and MainActivity updates
						// its bottom bar, so both reflect the new login.
						DorrerelAplication.getInstance().loginChat();
						//通知更新我的微花信息界面
						((MyDorreRelFragment) ((MainActivity) LoginFragment.this.getActivity())
								.getSupportFragmentManager().findFragmentById(R.id.container_myweihua)).reload();
						((MainActivity) LoginFragment.this.getActivity()).updateBottom();
					}else {
						// On a result other than 1, the server's top-level message is shown,
						// whereas the phone path shows info.info.
						showTip(u.getMessage());
					}
				} catch (Exception e) {
					// Any exception in parsing, storing, or the casts to MainActivity and
					// MyDorreRelFragment ends here with a generic tip. Settings already written
					// before the exception stay written.
					showTip("登陆失败。");
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(Throwable error) {
				// 失败，调用
				Log.e(TAG, " onFailure" + error.toString());
				// The tip is shown, and onFinish still dismisses the dialog afterwards.
				showTip("因为网络原因，登陆失败！");
			}

		});
	}
	
	
	/**
	 * Posts user_tel and the MD5 of the typed password to the login endpoint. The button handler
	 * calls this only after both fields pass validation.
	 */
	public void login(){
		progressDialog = ProgressDialog.show(getActivity(), "登陆中...", "请稍等...", true,
				false);
		RequestParams params = new RequestParams();
		params.put("user_tel", tv_username.getText().toString());//手机号码
		params.put("user_password", Encrypt.Md5(tv_password.getText().toString()));//登陆密码
		HttpUtil.post(GetCommand.login(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					Gson gson = new Gson();
					DorrerelUser u = gson.fromJson(content.toString(), DorrerelUser.class);

					if(u.getResult() == 1){
						SettingsUtils.setLogin(getActivity(), true);//登陆成功
						SettingsUtils.setUserId(getActivity(), u.getInfo().getUser_id());
						// Stores the same MD5 hash sent in the request, taken again from the
						// field. GroupFragment later sends this value as its token.
						SettingsUtils.setPassword(getActivity(), Encrypt.Md5(tv_password.getText().toString()));
						SettingsUtils.setNickName(getActivity(), u.getInfo().getUser_nickname());
						SettingsUtils.setPhoneNumber(getActivity(), u.getInfo().getUser_tel());
						SettingsUtils.setUserName(getActivity(), u.getInfo().getUser_name());
						// Same rule as the WEIXIN path: isValid is true only for userstate 2.
						if(u.getInfo().getUserstate().equals("2"))SettingsUtils.setIsValid(getActivity(), true);
						else SettingsUtils.setIsValid(getActivity(), false);
						SettingsUtils.setGalleryID(getActivity(), u.getInfo().getHl_id());
						SettingsUtils.setUserType(getActivity(), u.getInfo().getUser_type());
						SettingsUtils.setUserScore(getActivity(), u.getInfo().getUser_score());
						SettingsUtils.setDpid(getActivity(), u.getInfo().getDp_id());
						SettingsUtils.setPid(getActivity(), u.getInfo().getP_id());
						SettingsUtils.setUserHead(getActivity(), u.getInfo().getUser_head());
						SettingsUtils.setPleft(getActivity(), u.getInfo().getP_left());
						SettingsUtils.setPState(getActivity(), u.getInfo().getP_state());
						SettingsUtils.setUser_level(getActivity(), u.getInfo().getUser_level());
						

						//开启环信会话
						DorrerelAplication.getInstance().updateCID(getActivity(), u.getInfo().getUser_id());
						// After the chat login and the UI reloads, the keyboard is hidden only
						// when the activity has a focused view, because the window token comes
						// from that view.
						DorrerelAplication.getInstance().loginChat();
						//通知更新我的微花信息界面
						((MyDorreRelFragment) ((MainActivity) LoginFragment.this.getActivity())
								.getSupportFragmentManager().findFragmentById(R.id.container_myweihua)).reload();
						((MainActivity) LoginFragment.this.getActivity()).updateBottom();
						//隐藏键盘
						if(LoginFragment.this.getActivity().getCurrentFocus() != null)
							keyboardmanager.hideSoftInputFromWindow(LoginFragment.this.getActivity().getCurrentFocus().getWindowToken(),
									0);
					}else 
					showTip(u.getInfo().getInfo());
				} catch (Exception e) {
					// Parsing errors, a missing info object, or a failed cast all end here with
					// the generic tip.
					showTip("登陆失败。");
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, so the dialog never stays open once the request
				// ends.
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(Throwable error) {
				// 失败，调用
				Log.e(TAG, " onFailure" + error.toString());
				// Only a tip is shown; no setting is changed and the user stays logged out.
				showTip("因为网络原因，登陆失败！");
			}

		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// From the second resume on, a logged-in user triggers a reload of MyDorreRelFragment, so
		// returning from another activity refreshes it. The first resume only sets isFirstLoad to
		// 0.
		if(isFirstLoad == 0)if(SettingsUtils.getLogin(getActivity())){
			((MyDorreRelFragment) ((MainActivity) getActivity())
					.getSupportFragmentManager().findFragmentById(R.id.container_myweihua)).reload();
		}
		isFirstLoad = 0;
		// Starts the analytics page record under LoginFragment.
		MobclickAgent.onPageStart("LoginFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);  
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the page record that onResume started, under the same name, so each resume and
		// pause pair forms one page view.
		MobclickAgent.onPageEnd("LoginFragment");


	}

}
