/*
 * Shows the settings screen: saved notification, stranger, sound, vibrate and speaker preferences
 * are loaded into checkboxes, and each toggle is written back both to the chat SDK options and to
 * local storage. onCreate must fetch the chat options and the model before init finds the views
 * and initValue fills them, because initValue uses all three. Clicks are routed through onClick by
 * view id to the password change screen, a forced update check, the about screen or a logout
 * confirmation dialog. Confirming logout posts a message to mHandler, which clears stored
 * credentials and configuration, logs out of chat and of the application, and finishes the screen.
 */
package com.dorrerel.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.umeng.update.UmengUpdateAgent;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.DorrerelHXSDKModel;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

public class SettingActivity extends WrapperActivity {
	private static final String TAG = "SettingActivity";
	private TextView title;
	private ImageView ivBack;
	private CheckBox cb_notice_notify;
	private CheckBox cb_deny_stranger;
	private CheckBox cb_voice;
	private CheckBox cb_vibrate;
	private CheckBox cb_speaker;
	private TextView tv_modify_pwd;
	private TextView tv_check_update;
	private TextView tv_about;
	private TextView tv_change_skin;
	private Button logout;
	/**
	 * Read once in onCreate; the notification, sound, vibrate and speaker listeners change this
	 * same instance and then hand it back to the chat manager.
	 */
	private EMChatOptions chatOptions;
	/**
	 * Used here only by initValue to set the starting checkbox states; the listeners write through
	 * HXSDKHelper's model instead.
	 */
	DorrerelHXSDKModel model;

	/**
	 * Any message, whatever its what value, runs the full logout: it removes the stored password
	 * and phone number, logs out the chat SDK and the application, clears config, sets the
	 * first-run flag to false and calls setVersion before finishing the screen. The handler is
	 * created with the activity on the UI thread, so the work runs only after the click that
	 * posted it has returned.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SettingsUtils.removePassword(context);
			SettingsUtils.removePhoneNumber(context);
			EMChatManager.getInstance().logout();// 此方法为sdk的退出方法
			DorrerelAplication.getInstance().logout();
			SettingsUtils.ClearConfig(getApplicationContext());
			SettingsUtils.setFrist(context, false);
			SettingsUtils.setVersion(SettingActivity.this);
			finish();
		}

	};

	/**
	 * Kills the process whose id is stored in DorrerelAplication.MainActivityProccessId, printing
	 * any failure and carrying on. It then sends the user to the home screen and kills this
	 * process, with System.exit as the last step.
	 */
	private void exitPro() {
		try {
			android.os.Process
					.killProcess(DorrerelAplication.MainActivityProccessId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// exit launcher
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// 结束进程
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		// Both must be set before initValue, which reads the model for starting states and
		// attaches listeners that change chatOptions.
		chatOptions = EMChatManager.getInstance().getChatOptions();
		model = (DorrerelHXSDKModel) HXSDKHelper.getInstance().getModel();
		init();
		initValue();
	}

	private void initValue() {
		// The password-change entry is hidden by default and shown only to a logged-in user whose
		// login method is exactly "tel"; the logout button is shown only when logged in.
		tv_modify_pwd.setVisibility(View.GONE);
		if (SettingsUtils.getLogin(context)) {
			if (SettingsUtils.getLoginMethod(context).equals("tel")) {
				tv_modify_pwd.setVisibility(View.VISIBLE);
			}
			logout.setVisibility(View.VISIBLE);
		}else{
			logout.setVisibility(View.GONE);
		}

		// Starting states are applied before any listener is attached, so setting them does not
		// fire the listeners and write the same values back.
		if (model.getSettingMsgNotification()) {
			cb_notice_notify.setChecked(true);
		} else {
			cb_notice_notify.setChecked(false);
		}
		if (SettingsUtils.getIsRefuseStranger(context)) {
			cb_deny_stranger.setChecked(true);
		} else {
			cb_deny_stranger.setChecked(false);
		}
		if (model.getSettingMsgSound()) {
			cb_voice.setChecked(true);
		} else {
			cb_voice.setChecked(false);
		}
		if (model.getSettingMsgVibrate()) {
			cb_vibrate.setChecked(true);
		} else {
			cb_vibrate.setChecked(false);
		}
		if (model.getSettingMsgSpeaker()) {
			cb_speaker.setChecked(true);
		} else {
			cb_speaker.setChecked(false);
		}

		cb_notice_notify
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// change the boolean value of save value
						if (isChecked) {
							// Checking the box turns SDK notifications on. The changed options
							// object is pushed back to the chat manager, and the choice is stored
							// in the model so that initValue shows it next time.
							chatOptions.setNotificationEnable(true);
							EMChatManager.getInstance().setChatOptions(
									chatOptions);
							HXSDKHelper.getInstance().getModel()
									.setSettingMsgNotification(true);
						} else {
							chatOptions.setNotificationEnable(false);
							EMChatManager.getInstance().setChatOptions(
									chatOptions);
							HXSDKHelper.getInstance().getModel()
									.setSettingMsgNotification(false);
						}
					}
				});

		cb_deny_stranger
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unlike the other toggles, this one is stored through SettingsUtils
						// rather than the model. It changes the manager's options object directly,
						// without calling setChatOptions. Checked means invitations are not
						// accepted automatically; unchecked means they always are.
						if (isChecked) {// 拒绝陌生人 过滤掉陌生人 只允许好友聊天
							SettingsUtils.setIsRefuseStranger(context, true);
							EMChatManager.getInstance().getChatOptions()
									.setAcceptInvitationAlways(false);
						} else {// 不拒绝陌生人 即允许好友和陌生人聊天
							SettingsUtils.setIsRefuseStranger(context, false);
							EMChatManager.getInstance().getChatOptions()
									.setAcceptInvitationAlways(true);
						}
					}
				});
		// Sound, vibrate and speaker follow the notification pattern: change chatOptions, push it
		// to the chat manager, then store the flag in the model.
		cb_voice.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// change the boolean value of save value
				if (isChecked) {
					chatOptions.setNoticeBySound(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel()
							.setSettingMsgSound(true);
				} else {
					chatOptions.setNoticeBySound(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel()
							.setSettingMsgSound(false);
				}
			}
		});

		cb_vibrate.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// change the boolean value of save value
				if (isChecked) {
					chatOptions.setNoticedByVibrate(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel()
							.setSettingMsgVibrate(true);
				} else {
					chatOptions.setNoticedByVibrate(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel()
							.setSettingMsgVibrate(false);
				}
			}
		});

		cb_speaker.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// change the boolean value of save value
				if (isChecked) {
					chatOptions.setUseSpeaker(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel()
							.setSettingMsgSpeaker(true);
				} else {
					chatOptions.setUseSpeaker(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel()
							.setSettingMsgSpeaker(false);
				}
			}
		});
	}

	/**
	 * Registers this activity as the click listener for back, password change, update check, about
	 * and logout; onClick tells them apart by view id.
	 */
	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.setting);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		cb_notice_notify = (CheckBox) findViewById(R.id.cb_notice_notify);
		cb_deny_stranger = (CheckBox) findViewById(R.id.cb_deny_stranger);
		cb_voice = (CheckBox) findViewById(R.id.cb_voice);
		cb_vibrate = (CheckBox) findViewById(R.id.cb_vibrate);
		cb_speaker = (CheckBox) findViewById(R.id.cb_speaker);
		tv_modify_pwd = (TextView) findViewById(R.id.tv_modify_pwd);
		tv_modify_pwd.setClickable(true);
		tv_modify_pwd.setOnClickListener(this);
		tv_check_update = (TextView) findViewById(R.id.tv_check_update);
		tv_check_update.setClickable(true);
		tv_check_update.setOnClickListener(this);
		tv_about = (TextView) findViewById(R.id.tv_about);
		tv_about.setClickable(true);
		tv_about.setOnClickListener(this);
		tv_change_skin = (TextView) findViewById(R.id.tv_change_skin);
		logout = (Button) findViewById(R.id.logout);
		logout.setClickable(true);
		logout.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed here so the screen closes through activityFinish, the same path
		// as the back icon; other keys keep the default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.tv_modify_pwd: {
			Intent intentModifyPwd = new Intent(this, ModifyPwdActivity.class);
			startActivity(intentModifyPwd);
		}
			break;
		case R.id.tv_check_update:
			// Starts an update check through UmengUpdateAgent right away, at the user's request.
			UmengUpdateAgent.forceUpdate(context);
			break;
		case R.id.tv_about:
			Intent intentAbout = new Intent(this, AboutusActivity.class);
			startActivity(intentAbout);
			break;
		// Logout does nothing until the user confirms it in dialog_Exit.
		case R.id.logout:
			// 提示框

			dialog_Exit();
			break;
		}
	}

	/**
	 * Builds a light Holo confirmation dialog whose title and message include the app name;
	 * cancelling only dismisses it.
	 */
	protected void dialog_Exit() {
		AlertDialog.Builder builder = new Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage("退出后您将无法使用" + getString(R.string.app_name)
				+ "服务.确定退出吗？");
		builder.setTitle("退出" + getString(R.string.app_name));
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The logout work is queued to mHandler rather than run here, so LoginActivity is
				// started first and the cleanup and finish run once this click handler returns.
				mHandler.sendEmptyMessage(1);
				Intent i = new Intent(context, LoginActivity.class);
				startActivity(i);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
