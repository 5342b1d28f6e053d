/*
 * Helpers that read device and app identity through the application singleton. They return the
 * telephony device id, the Wi-Fi MAC address, the model, brand and OS release, and the package's
 * version name and code. getDevicNO chains the first two into one identifier.
 */
package com.dorrerel.ronglian;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dorrerel.DorrerelAplication;

public class Tools {


	public static String getDevicNO() {
		// Takes the telephony id first, then the Wi-Fi MAC. If both are null or empty it returns a
		// single space, so the result is never null. The winning getter is called twice.
		return !TextUtils.isEmpty(getDeviceId())  ? getDeviceId() : (!TextUtils
				.isEmpty(getMacAddress()) ? getMacAddress() : " ");
	}

	public static String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) DorrerelAplication.getInstance().getSystemService(
				Context.TELEPHONY_SERVICE);
		// Null when the telephony service is unavailable.
		return tm != null ? tm.getDeviceId() : null;
	}

	public static String getMacAddress() {
		String macAddress = null;
		WifiManager wifiMan = (WifiManager) DorrerelAplication.getInstance().getSystemService(
				Context.WIFI_SERVICE);
		if (null != wifiMan) {
			WifiInfo wifiInf = wifiMan.getConnectionInfo();

			if (null != wifiInf && null != wifiInf.getMacAddress()) {
				return wifiInf.getMacAddress();
			}
		}

		// Still null when either the Wi-Fi service or its connection info is missing.
		return macAddress;
	}

	/**
	 * 获取手机型号
	 * 
	 * @return
	 */
	public static String getDevice() {
		return Build.MODEL;
	}

	/**
	 * 获取手机厂商
	 * 
	 * @return
	 */
	public static String getVendor() {
		return Build.BRAND;
	}

	/**
	 * 获取Android API Level
	 * 
	 * @return
	 */
	public int getSDKVersion() {
		// Unlike the static getters, this and the two version methods below need a Tools instance.
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * 获取android系统信息
	 * 
	 * @return
	 */
	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

    public String getVersion() {
        // Returned unchanged if the package lookup fails.
        String version = "0.0.0";
        try {
            PackageInfo packageInfo = DorrerelAplication.getInstance().getPackageManager()
                    .getPackageInfo(DorrerelAplication.getInstance().getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public int getVersionCode() {
        // Falls back to 1 when the package lookup fails.
        int version = 1;
        try {
            PackageInfo packageInfo = DorrerelAplication.getInstance().getPackageManager()
                    .getPackageInfo(DorrerelAplication.getInstance().getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

}
