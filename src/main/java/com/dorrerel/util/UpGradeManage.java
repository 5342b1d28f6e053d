/*
 * Checks a server for a newer app version, offers it to the user and installs it after download.
 * checkNew runs postCheckNewestVersionCommand2Server on a background task, which fills the shared
 * m_newVer fields and m_appNameStr. The task's result on the UI thread chooses between the update
 * dialog and the up-to-date dialog. Accepting the update calls downFile, which copies the APK into
 * filePath on a worker thread while moving a progress dialog. On success, down posts to
 * m_mainHandler, and update hands the same file to the system installer.
 */
package com.dorrerel.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class UpGradeManage {
	Context cxt;
	Handler m_mainHandler;
	ProgressDialog m_progressDlg;

	/**
	 * -1 means no version is known. It is set from the server reply and reset to -1 whenever a
	 * check fails.
	 */
	long m_newVerCode = -1;
	String m_newVerName = "";
	/**
	 * The download URL taken from the server reply and used when the user accepts the update.
	 */
	String m_newVerDown = "";
	/**
	 * The APK file name inside filePath. It starts as a fixed default and is replaced after a
	 * successful check, and downFile and update both build the same path from it.
	 */
	String m_appNameStr;
	String filePath;

	public UpGradeManage(Context cxt, Handler handler){
		this.cxt = cxt;
		m_mainHandler = handler;
		initVariable();
	}
	/**
	 * 初始化一些基本变量
	 */
	private void initVariable() {
		// new Handler() binds to the calling thread's Looper. When no handler is passed, the
		// constructor must therefore run on a thread with a Looper, normally the UI thread, so
		// that down() and the failure toast reach it.
		if (m_mainHandler == null) {
			m_mainHandler = new Handler();
		}
		m_progressDlg = new ProgressDialog(cxt);
		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_progressDlg.setIndeterminate(false);

		try {
			// The download folder is a fixed subfolder under the external storage root. If this
			// throws, filePath stays null.
			filePath = Environment.getExternalStorageDirectory() + "/weishuhua";
		} catch (Exception e) {
		}
		m_appNameStr = "dorrerel.apk";
	}
	
	/**
	 * 检测新版本
	 * */
	public void checkNew(){
		// Each call starts a new task, and the task writes the shared version fields from its
		// background thread.
		new checkNewestVersionAsyncTask().execute();
	}
	
	class checkNewestVersionAsyncTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			// 需要调用后台服务查看是否有新的版本
			if (postCheckNewestVersionCommand2Server()) {
				int vercode = Tools.getVerCode(cxt);
				Log.d("upgrade","vercode="+vercode);
				// An update is offered only when the server code is strictly greater than the code
				// from Tools.getVerCode. An equal or lower code, or a failed request, leads to the
				// up-to-date dialog.
				if (m_newVerCode > vercode) {
					return true;
				} else{
					return false;
				}
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// onPostExecute runs on the UI thread, so the dialogs can be shown here directly.
			if (result.booleanValue()) {
				// 发现新版本,提示用户更新
				doNewVersionUpdate();
			} else {
				// 当前已是最新版本
				notNewVersionDlgShow();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
	
   private Boolean postCheckNewestVersionCommand2Server() {
		// 调用后台服务查看是否有新的版本
		StringBuilder sb = new StringBuilder();
		try {

			// No request parameters are sent. The reply must be JSON whose "info" field is itself
			// a JSON string holding the version name, the numeric code and the download URL.
			List<NameValuePair> vps = new ArrayList<NameValuePair>();

			sb = Tools.post_to_server(vps);
			// A null reply is swapped for an empty builder so toString below works, and the parse
			// failure that follows is handled by the catch.
			if (sb == null)
				sb = new StringBuilder();

			// 解析其json串
			Log.d("msg", sb.toString());
			JSONObject init_json = new JSONObject(sb.toString());
			String info = init_json.getString("info");
			// An empty info value clears the version fields and reports no update.
			if (info == null || info.isEmpty()) {
				m_newVerName = "";
				m_newVerCode = -1;
				return false;
			}
			JSONObject jinfo = new JSONObject(info);
			m_newVerName = jinfo.getString("android_version_name");
			m_newVerCode = jinfo.getInt("android_version");
			Log.d("upgrade","m_newVerCode="+m_newVerCode);
			m_newVerDown = jinfo.getString("android_download_url");

			// getName keeps only the last path segment, so a version name such as "a/b1.2" still
			// yields "b1.2.apk" directly inside filePath.
			m_appNameStr = new File(m_newVerName + ".apk").getName();

			return true;
		} catch (Exception e) {
			// Any failure, whether network, JSON or a missing key, resets the fields to the
			// no-version state.
			Log.e("msg", e.getMessage());
			m_newVerName = "";
			m_newVerCode = -1;
			return false;
		}
	}
	/**
	 * 新版本已经发布，是否需要更新
	 */
	private void doNewVersionUpdate() {
		int verCode = Tools.getVerCode(cxt);
		String verName = Tools.getVerName(cxt);
		String str = "\u5f53\u524d\u7248\u672c\uff1a" + verName + " Code:" + verCode + " ,\u53d1\u73b0\u65b0\u7248\u672c\uff1a"
				+ m_newVerName + " Code:" + m_newVerCode + " ,\u662f\u5426\u66f4\u65b0\uff1f";
		Dialog dialog = new AlertDialog.Builder(cxt)
				.setTitle("\u8f6f\u4ef6\u66f4\u65b0")
				.setMessage(str)
				// 设置内容
				.setPositiveButton("\u66f4\u65b0",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 进行查看是否有SD卡的操作
								if (UpGradeManage.isSDCardPresent() == false) {
									Toast t = Toast
											.makeText(
													cxt,
													"\u5f53\u524d\u6ca1\u6709\u6302\u8f7d\u5185\u5b58\u5361\uff0c\u65e0\u6cd5\u8fdb\u884c\u4e0b\u8f7d\uff01\u8f6f\u4ef6\u66f4\u65b0\u5df2\u7ecf\u53d6\u6d88\u3002",
													Toast.LENGTH_LONG);
									t.setGravity(Gravity.CENTER, 0, 0);
									t.show();
									dialog.dismiss();
									return;
								}

								// 进行下载操作
								m_progressDlg.setTitle("\u6b63\u5728\u4e0b\u8f7d");
								m_progressDlg.setMessage("\u8bf7\u7a0d\u5019...");
								// downFile shows the progress dialog and runs the transfer on its
								// own thread.
								downFile(m_newVerDown);
							}

						})
				.setNegativeButton("\u6682\u4e0d\u66f4\u65b0",
						new DialogInterface.OnClickListener() { // 设置取消按钮
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create();// 创建

		// 显示对话框
		dialog.show();
	}

	/**
	 * 当新版本和当前版本相同
	 */
	private void notNewVersionDlgShow() {
		int verCode = Tools.getVerCode(cxt);
		String verName = Tools.getVerName(cxt);
		String str = "\u5f53\u524d\u7248\u672c:" + verName + " Code:" + verCode
				+ ",\n\u5df2\u662f\u6700\u65b0\u7248,\u65e0\u9700\u66f4\u65b0!";
		Dialog dialog = new AlertDialog.Builder(cxt).setTitle("\u8f6f\u4ef6\u66f4\u65b0")
				.setMessage(str)
				// 设置内容
				.setPositiveButton("\u786e\u5b9a",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						}).create();// 创建

		// 显示对话框
		dialog.show();
	}

	private void downFile(final String url) {
		m_progressDlg.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// getContentLength returns -1 when the server sends no length. In that case
					// the progress bar is never advanced.
					long length = entity.getContentLength();
					m_progressDlg.setMax((int) length);
					is = entity.getContent();
					if (is != null) {

						// This is the same filePath/m_appNameStr path that update later opens. If
						// the folder does not exist, opening the stream throws into the catch.
						File file = new File(filePath, m_appNameStr);

						fileOutputStream = new FileOutputStream(file);
						// Each read copies up to 1024 bytes, and count is the running byte total
						// shown on the progress bar.
						byte[] b = new byte[1024];
						int charb = -1;
						int count = 0;
						while ((charb = is.read(b)) != -1) {
							fileOutputStream.write(b, 0, charb);
							count += charb;
							if (length > 0) {
								m_progressDlg.setProgress(count);
							}
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Reached only after the whole body has been written and the stream closed.
					// down() moves the remaining UI work onto the handler's thread.
					down();
				} catch (Exception e) {
					e.printStackTrace();
					// The dialog and toast are touched through m_mainHandler because this code
					// runs on the worker thread.
					m_mainHandler.post(new Runnable() {
						public void run() {
							m_progressDlg.cancel();
							Toast.makeText(cxt, "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_LONG).show();
						}
					});
				} finally {
					// Both streams are closed on every exit path, and any error from closing is
					// ignored.
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (Exception ignored) {
					}
					try {
						if (is != null) {
							is.close();
						}
					} catch (Exception ignored) {
					}
				}

			}
		}.start();
	}
	
	private void down() {
		m_mainHandler.post(new Runnable() {
			public void run() {
				// The progress dialog is cancelled before the installer starts, and both steps run
				// on the handler's thread.
				m_progressDlg.cancel();
				update();
			}
		});
	}
	
	void update() {
		// Opens the downloaded file with the APK MIME type, so the system package installer
		// handles it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(filePath, m_appNameStr)),
				"application/vnd.android.package-archive");
		cxt.startActivity(intent);
	}
	
	public static boolean isSDCardPresent() {
		// Only MEDIA_MOUNTED counts, so a read-only mount or a missing card returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}
}
