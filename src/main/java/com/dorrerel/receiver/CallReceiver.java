/*
 * Handles an incoming-call broadcast. If the chat helper reports no login, it returns at once.
 * Otherwise it reads the "from" and "type" extras and writes a debug log line.
 */
package com.dorrerel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.dorrerel.DorrerelHXSDKHelper;

public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DorrerelHXSDKHelper.getInstance().isLogined()) {
            // ignore the incoming call when app was not login
            return;
        }
        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        EMLog.d("CallReceiver", "app received a incoming call");
    }
}
