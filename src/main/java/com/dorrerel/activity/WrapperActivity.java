/*
 * Base activity that other screens extend. onCreate prepares a shared toast, the application
 * object, the support fragment manager and the input method manager, and the helpers below rely on
 * them, so subclasses must call super.onCreate before using showTip, addFragment or hideKeyboard.
 * The back key and activityFinish hide the soft keyboard before finishing, and onStop hides it
 * too. onResume and onPause report page start and end to the analytics agent. isLogin and isValid
 * read flags through SettingsUtils and show a tip when a check fails.
 */
package com.dorrerel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

public class WrapperActivity extends FragmentActivity implements View.OnClickListener {

	protected static final String TAG = "dalnero";
	protected Context context;
	protected Toast mToast;
	protected DorrerelAplication _app;
	private InputMethodManager keyboardmanager;

	protected ProgressDialog progressDialog;

	/**
	 * Posts to the UI thread, so it can be called from network callbacks. It reuses the one toast,
	 * so a new message replaces the current text instead of queuing another toast.
	 */
	protected void showTip(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				mToast.setText(msg);
				mToast.show();
			}
		});
	}

	protected FragmentManager fragmentManager;

	/**
	 * isReplace chooses replace over add. The given tag is used both as the fragment tag and as
	 * the back-stack entry name.
	 */
	protected void addFragment(int containerViewId, Fragment fragment,
			boolean isReplace, boolean isAddToBackStack, String TAG) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// The four animations are enter and exit, then pop enter and pop exit for returns from the
		// back stack.
		fragmentTransaction.setCustomAnimations(R.anim.fragment_custom_left_in,
				R.anim.fragment_custom_left_out, R.anim.fragment_custom_right_in,
				R.anim.fragment_custom_right_out);

		if (isReplace) {
			fragmentTransaction.replace(containerViewId, fragment, TAG);
		} else {
			fragmentTransaction.add(containerViewId, fragment, TAG);
		}

		if (isAddToBackStack) {
			fragmentTransaction.addToBackStack(TAG);
		}

		fragmentTransaction.commit();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	protected void activityFinish() {
		hideKeyboard();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = WrapperActivity.this;
		// Created once with empty text and a long duration; showTip only changes its text before
		// showing it.
		mToast = Toast.makeText(WrapperActivity.this, "", Toast.LENGTH_LONG);
		_app = (DorrerelAplication) getApplication();
		fragmentManager = getSupportFragmentManager();
		keyboardmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Back is consumed here, so it always goes through activityFinish and hides the keyboard;
	 * super never sees it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Returns the stored login flag, and shows a tip when it is false, so callers only need to
	 * return.
	 */
	public boolean isLogin() {
		if(!SettingsUtils.getLogin(context)){
			showTip("您还没有登陆不能进行该操作！");
			return false;
		}else{
			return true;
		}
	}
	public boolean isValid() {
		if(!SettingsUtils.getIsValid(context)){
			showTip("您还没有通过实名认证不能进行该操作！");
			return false;
		}else{
			return true;
		}
	}
	@Override
	protected void onDestroy() {
		DorrerelAplication.getInstance().destroy();
		super.onDestroy();
	}

	protected void hideKeyboard() {
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (getCurrentFocus() != null) {
			keyboardmanager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	protected void onStop() {
		hideKeyboard();
		super.onStop();
	}

	protected void onResume() {
		super.onResume();
		// This uses this class's TAG constant, so a subclass that declares its own TAG still
		// reports under this one.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		EMChatManager.getInstance().activityResumed();
	}


}
