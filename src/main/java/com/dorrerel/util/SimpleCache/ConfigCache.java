/*
 * Caches HTTP response strings as text files named after their URL, and returns a file only while
 * it is fresh for the current network type. getUrlCache maps the URL to a file name with
 * getCacheDecodeString, checks the file's age against a Wi-Fi or mobile timeout and returns its
 * text or null. setUrlCache writes data under the same name, so a read after a write finds it.
 * getConfig ties both together: on a miss it fetches the URL asynchronously and caches the
 * response on success.
 */
package com.dorrerel.util.SimpleCache;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorrerel.Constant;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.util.FileUtils;
import com.dorrerel.util.NetUtil;

import java.io.File;
import java.io.IOException;

public class ConfigCache {
    private static final String TAG = ConfigCache.class.getName();

    /**
     * 文件缓存，单位ms
     * 5min过期的缓存，wifi下有效。
     */
    public static final int CONFIG_CACHE_WIFI_TIMEOUT = 5 * 60 * 1000;

    /**
     * 60min过期的缓存，mobile net下有效。
     */
    public static final int CONFIG_CACHE_MOBILE_TIMEOUT = 60 * 60 * 1000;

    /**
     * 获取缓存。
     * @param url 链接，作为键值
     * @return 获取返回网络请求的字符串
     */
    public static String getUrlCache(String url) {
        if (url == null) return null;
        File cacheFile = new File(Constant.DEFAULT_CACHE_FOLDER + File.separator + getCacheDecodeString(url));
        if (cacheFile.exists() && cacheFile.isFile()) {
            // Age of the file in ms; it is negative when the file's modified time is later than
            // the clock.
            long expiredTime = System.currentTimeMillis() - cacheFile.lastModified();
            Log.d(TAG, cacheFile.getAbsolutePath() + " expiredTime:" + (expiredTime / 1000 / 60) + "min");
            // With no network (-1) or any type other than 0 or 1, none of these branches applies,
            // so an existing file is returned however old it is. For example, a 6-minute-old file
            // is dropped on Wi-Fi (360000 > 300000) but still returned on mobile until it passes
            // 60 minutes.
            if (NetUtil.getNetworkType(DorrerelAplication.getInstance().getApplicationContext()) != -1  && expiredTime < 0) { // 有网络，缓存修改时间异常
                cacheFile = null;
            } else if (NetUtil.getNetworkType(DorrerelAplication.getInstance().getApplicationContext()) == 1 && expiredTime > CONFIG_CACHE_WIFI_TIMEOUT) { // wifi网络，缓存过期
                cacheFile = null;
            } else if (NetUtil.getNetworkType(DorrerelAplication.getInstance().getApplicationContext()) == 0 && expiredTime > CONFIG_CACHE_MOBILE_TIMEOUT) { // mobile网络，缓存过期
                cacheFile = null;
            }
        } else {
            cacheFile = null;
        }

        String text = null;
        try {
            // A read error is printed and treated like a miss, so the method returns null.
            text = cacheFile != null ? FileUtils.readTextFile(cacheFile) : null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * 保存字符串信息的缓存
     * @param data 保存信息
     * @param url 链接，作为键值
     */
    public static void setUrlCache(String data, String url) {
        File cacheFile = new File(Constant.DEFAULT_CACHE_FOLDER + File.separator + getCacheDecodeString(url));
        try {
            FileUtils.writeTextFile(data, cacheFile);
        } catch (Exception e) {
            // The failure is only logged, so the caller gets no sign that nothing was cached.
            Log.d(TAG, "write " + cacheFile.getAbsolutePath() + " data failed!");
            e.printStackTrace();
        }
    }

    /**
     * 将原有的字符串中的特殊字符用+代替
     * @param src 要替换的字符串
     * @return 转换的字符串
     */
    public static String getCacheDecodeString(String src) {
        return src != null ? src.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+") : null;
    }

    /** 无可用缓存时从网络获取数据并写入缓存 */
    void getConfig(final String CONFIG_URL) {
        // Only a miss starts a request; the result arrives later on the callback, so this call
        // returns before anything is cached.
        String cacheConfigString = ConfigCache.getUrlCache(CONFIG_URL);
        if (cacheConfigString == null) {
            AsyncHttpClient configClient = new AsyncHttpClient();
            configClient.get(CONFIG_URL, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    ConfigCache.setUrlCache(response, CONFIG_URL);
                }
                @Override
                public void onFailure(Throwable error) {
                }
            });
        }
    }
}
