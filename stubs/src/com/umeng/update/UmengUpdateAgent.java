// Stand-in for the Umeng update SDK: there is no update server, so the installed version is reported as the newest.
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {
	public static void forceUpdate(Context context) {
		Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
	}
}
