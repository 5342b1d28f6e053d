/*
 * Keeps the signed-in user's profile, login state, one-off flags and a recorded app version code
 * in a single private SharedPreferences store named by APP_SETTINGS. Every method is static and
 * takes a Context. Most of them reopen that store by name and read or write exactly one key, so
 * callers share state only through the store and not through any field. Setters save with
 * commit(), so the value is on disk before the setter returns. ClearConfig wipes the whole store,
 * after which each getter falls back to its own default. userJustUpgradedApp also checks a
 * separate prefs.xml file and records a marker under a key that has no constant here.
 */
package com.dorrerel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * share_preferences存储
 */
public class SettingsUtils {
    /**
     * Key strings must stay exactly as written, because values already saved on a device are found
     * only under the old text; changing a constant makes the matching getter return its default.
     */
    public static final String USER_LOVE_EDITOR = "user_love_edttor";
    public static final String USER_STATE = "user_state";        //用户身份
    public static final String PID = "user_p_id";
    public static final String DPID = "user_dp_id";
    public static final String USER_HEAD = "user_head";        //用户头像地址
    public static final String HLID = "hl_id";        //用户画廊号
    public static final String PHONE_NUMBER = "phone_number"; // 手机号
    public static final String CODE = "code";//验证码
    /**
     * Key for a boolean read by getFirst with default true and written by setFrist.
     */
    public static final String FIRST = "first_0";
    public static final String USERTYPE = "usertype";
    /**
     * Holds an int, while most keys here hold strings; SharedPreferences does not convert between
     * stored types, so reading this key with getString would throw ClassCastException.
     */
    public static final String USER_LEVEL = "user_level";
    public static final String USER_ID = "user_id"; // 用户id
    public static final String USER_NAME = "user_name"; // 用户名
    public static final String PASSWORD = "password"; // 密码
    public static final String GALLERYPASSWORD = "gallery_password"; // 画廊密码
    public static final String USER_SCORE = "user_score"; // 积分
    /**
     * Holds an int that is written only by setVersion from the installed package's version code;
     * until then getVersion returns 0.
     */
    public static final String VERSION_CODE = "versioncode"; // versioncode
    public static final String LOGIN = "login"; // 登录
    public static final String LOGIN_METHOD = "login_method"; // 登录方式
    public static final String NEEDREFRESH = "needRefreshUserInfo"; // 是否需要刷新信息
    public static final String ISVALID = "isvalid";
    public static final String ISNEEDREFRESHGROUP = "is_need_refresh_group"; // 是否需要刷新圈子
    public static final String ISNEEDREFRESATTENTION = "is_need_refresh_attention"; // 是否需要刷新朋友圈
    public static final String GUIDE = "guide";
    public static final String ISHASNEWMESSAGE = "ishas_new_message"; // 是否有新消息
    public static final String ISHASCHATMESSAGE = "ishas_chat_message"; // 是否有聊天消息
    public static final String ISREFUSESTRANGER = "isrefuse_stranger"; // 是否拒绝陌生人消息
    public static final String OPENID = "openid";
    public static final String UNIONID = "unionid";
    public static final String USER_CITY = "user_city";        //城市
    public static final String USER_DISTRICT = "user_distrcts";        //区县
    public static final String USER_SEX = "user_sex";        //性别
    public static final String USER_PROVINCE = "user_province";        //所在区域
    public static final String USER_BIRTH = "user_birth";        //出生日期
    public static final String PLEFT = "user_p_left";
    public static final String PSTATE = "user_p_state";

    public static final String NICK_NAME = "nick_name";
    public static final String SIGN = "sign";
    public static final String PHOTO = "photo";
    public static final String SHARE_ID = "share_id";
    public static final String PURSE_ID = "purse_id";
    public static final String GRADE = "grade";

    /**
     * Name of the store that every getter and setter here opens; Android keeps it as
     * shared_prefs/weishuhua.xml in the app data directory, apart from the prefs.xml that
     * userJustUpgradedApp checks, and renaming it makes all saved values unreachable.
     */
    public static final String APP_SETTINGS = "weishuhua"; // 获取配置文件

    /**
     * Defaults to 1 rather than 0, so a fresh install or a cleared store reports level 1.
     */
    public static int getUser_level(Context context) {
        // MODE_PRIVATE limits the file to this app; Android caches the store per name, so
        // reopening it on every call returns the same in-memory instance.
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        return userinfo.getInt(USER_LEVEL, 1);
    }

    public static void setUser_level(Context context, int level) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putInt(USER_LEVEL, level);
        // commit() writes to storage synchronously and blocks the calling thread until the write
        // is done.
        userinfo.commit();
    }

    public static String getShare_id(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        // Unset share id reads as the empty string.
        return userinfo.getString(SHARE_ID, "");
    }

    public static void setShare_id(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(SHARE_ID, str);
        userinfo.commit();
    }

    public static String getPleft(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        // Kept as a string even though its default looks numeric; a caller needing a number must
        // parse the result, so a stored non-numeric value fails in the caller, not here.
        return userinfo.getString(PLEFT, "0");
    }

    public static void setPleft(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(PLEFT, str);
        userinfo.commit();
    }

    public static int getPState(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        // Int-typed with default 0; write it only through setPState so that the stored type stays
        // int.
        return userinfo.getInt(PSTATE, 0);
    }

    public static void setPState(Context context, int state) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putInt(PSTATE, state);
        userinfo.commit();
    }

    public static String getBirthDay(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        // Returned verbatim with no date format check, so whatever setBirthDay received comes back
        // unchanged, and an unset value gives "".
        return userinfo.getString(USER_BIRTH, "");
    }

    public static void setBirthDay(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(USER_BIRTH, str);
        userinfo.commit();
    }

    public static String getProvince(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        return userinfo.getString(USER_PROVINCE, "");
    }

    public static void setProvince(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(USER_PROVINCE, str);
        userinfo.commit();
    }

    public static String getCity(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        return userinfo.getString(USER_CITY, "");
    }

    public static void setCity(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(USER_CITY, str);
        userinfo.commit();
    }

    /**
     * Province, city and district are separate keys saved by separate commits, so a read taken
     * between two of those setters can see a mix of old and new location.
     */
    public static String getDistrct(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        return userinfo.getString(USER_DISTRICT, "");
    }

    public static void setDistrct(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(USER_DISTRICT, str);
        userinfo.commit();
    }

    public static String getSex(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        // Unlike the other profile strings, an unset value yields the literal "男" instead of "",
        // so a caller cannot tell an unset sex from a stored one by the result alone.
        return userinfo.getString(USER_SEX, "男");
    }

    public static void setSex(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(USER_SEX, str);
        userinfo.commit();
    }

    public static String getOpenid(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        // Unset openid reads as "0", not "", so an isEmpty check does not detect a missing value;
        // "0" is also the default for unionid, dpid, pid, gallery id, user type, score, grade and
        // PLEFT.
        return userinfo.getString(OPENID, "0");
    }

    public static void setOpenid(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(OPENID, str);
        userinfo.commit();
    }

    public static String getUnionid(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        return userinfo.getString(UNIONID, "0");
    }

    public static void setUnionid(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(UNIONID, str);
        userinfo.commit();
    }

    public static String getDpid(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        return userinfo.getString(DPID, "0");
    }

    public static void setDpid(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(DPID, str);
        userinfo.commit();
    }

    public static String getPid(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        return userinfo.getString(PID, "0");
    }

    public static void setPid(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(PID, str);
        userinfo.commit();
    }

    /**
     * 清除sharedpreference里的所有信息
     */
    public static void ClearConfig(Context context) {
        // Removes every key in the APP_SETTINGS store, including the last_reported_upgrade marker.
        // Afterwards getLogin gives false, getFirst and getIsGuideShow give true, and
        // getUser_level gives 1. Other preference files such as prefs.xml are not touched.
        SharedPreferences shared = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        // The commit makes the wipe durable before the method returns.
        shared.edit().clear().commit();
    }

    // 获取APP VersionCode
    public static int appVersionCode(Context context) {
        // Starts at 0, so a failed lookup yields 0, the same as getVersion's default; a stored 0
        // and a failed lookup cannot be told apart.
        int appversionCode = 0;
        try {
            // Looks up this app's own package with no flags and takes its versionCode; if
            // NameNotFoundException is thrown, the empty catch leaves the result at 0.
            appversionCode = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appversionCode;
    }

    // 版本号
    public static int getVersion(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        // Returns the code saved by the last setVersion call, or 0 if none; comparing it with
        // appVersionCode, e.g. 0 against 12 on a first run or 11 against 12 after an update, shows
        // whether the installed version changed since it was recorded.
        return userinfo.getInt(VERSION_CODE, 0);
    }

    // 版本号
    public static void setVersion(Context context) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        // Takes no value argument and stores the current appVersionCode, so right after it runs,
        // getVersion equals appVersionCode until the package changes.
        userinfo.putInt(VERSION_CODE, appVersionCode(context));
        userinfo.commit();
    }

    public static boolean getFirst(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        // Default true means the flag reads as true until a false value is saved, and again after
        // ClearConfig.
        return userinfo.getBoolean(FIRST, true);
    }

    public static void setFrist(Context context, boolean isfirst) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putBoolean(FIRST, isfirst);
        userinfo.commit();
    }

    // 是否需要刷新我的圈子
    public static boolean getIsNeedRefreshGroup(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        // Defaults to true, so with nothing stored the group data counts as needing a refresh
        // until some caller saves false.
        return userinfo.getBoolean(ISNEEDREFRESHGROUP, true);
    }

    public static void setIsNeedRefreshGroup(Context context, boolean isNeed) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putBoolean(ISNEEDREFRESHGROUP, isNeed);
        userinfo.commit();
    }

    // 是否需要刷新朋友圈
    public static boolean getIsNeedRefreshAttention(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        // Same default-true rule as the group flag, on its own key, so the two flags are set and
        // cleared independently.
        return userinfo.getBoolean(ISNEEDREFRESATTENTION, true);
    }

    public static void setIsNeedRefreshAttention(Context context, boolean isNeed) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putBoolean(ISNEEDREFRESATTENTION, isNeed);
        userinfo.commit();
    }

    public static boolean getIsGuideShow(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        // Reads true until setIsGuideShow saves false, and again after ClearConfig.
        return userinfo.getBoolean(GUIDE, true);
    }

    public static void setIsGuideShow(Context context, boolean isNeed) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putBoolean(GUIDE, isNeed);
        userinfo.commit();
    }


    //昵称
    public static String getNickName(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getString(NICK_NAME, "");
    }

    public static void removeNickName(Context context) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        // remove() deletes the key rather than storing "", so getNickName then returns its ""
        // default and contains(NICK_NAME) becomes false.
        userinfo.remove(NICK_NAME);
        userinfo.commit();
    }

    public static void setNickName(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(NICK_NAME, str);
        userinfo.commit();
    }

    //头像
    public static String getPhoto(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getString(PHOTO, "");
    }

    public static void setPhoto(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(PHOTO, str);
        userinfo.commit();
    }

    //画廊ID
    public static String getGalleryID(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getString(HLID, "0");
    }

    public static void setGalleryID(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(HLID, str);
        userinfo.commit();
    }


    //手机号
    public static String getPhoneNumber(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getString(PHONE_NUMBER, "");
    }

    public static void removePhoneNumber(Context context) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.remove(PHONE_NUMBER);
        userinfo.commit();
    }

    public static void setPhoneNumber(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(PHONE_NUMBER, str);
        userinfo.commit();
    }

    //验证码
    public static String getCode(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getString(CODE, "");
    }

    public static void removeCode(Context context) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        // After removal getCode returns "", the same as if no code had ever been set.
        userinfo.remove(CODE);
        userinfo.commit();
    }

    public static void setCode(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(CODE, str);
        userinfo.commit();
    }

    //用户ID
    public static String getUserId(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getString(USER_ID, "");
    }

    public static void setUserId(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(USER_ID, str);
        userinfo.commit();
    }

    //用户姓名
    public static String getUserName(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getString(USER_NAME, "");
    }

    public static void setUserName(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(USER_NAME, str);
        userinfo.commit();
    }

    //用户头像
    public static String getUserHead(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getString(USER_HEAD, "");
    }

    public static void setUserHead(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(USER_HEAD, str);
        userinfo.commit();
    }

    //密码
    public static String getPassword(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getString(PASSWORD, "");
    }

    public static void removePassword(Context context) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        // After removal getPassword returns ""; the gallery password has its own key and is
        // unaffected.
        userinfo.remove(PASSWORD);
        userinfo.commit();
    }

    public static void setPassword(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(PASSWORD, str);
        userinfo.commit();
    }

    //画廊密码
    public static String getGalleryPassword(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getString(GALLERYPASSWORD, "");
    }

    public static void removeGalleryPassword(Context context) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.remove(GALLERYPASSWORD);
        userinfo.commit();
    }

    public static void setGalleryPassword(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(GALLERYPASSWORD, str);
        userinfo.commit();
    }

    //是否登陆
    public static Boolean getLogin(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        // Boxes the primitive read, so the result is never null; an unset or removed key gives
        // false, which makes removeLogin and setLogin(context, false) read the same.
        return userinfo.getBoolean(LOGIN, false);
    }

    public static void removeLogin(Context context) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.remove(LOGIN);
        userinfo.commit();
    }

    public static void setLogin(Context context, Boolean login) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        // The Boolean argument is unboxed for putBoolean, so passing null throws
        // NullPointerException before anything is written; setNeedRefreshUserInfo, setIsValid and
        // the three message setters behave the same way.
        userinfo.putBoolean(LOGIN, login);
        userinfo.commit();
    }

    //登录方式
    public static String getLoginMethod(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        // Unset login method reads as "tel"; setLoginMethod stores any string as given, with no
        // check against a set of methods.
        return userinfo.getString(LOGIN_METHOD, "tel");
    }

    public static void setLoginMethod(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(LOGIN_METHOD, str);
        userinfo.commit();
    }



    //是否需要刷新用户信息
    public static Boolean needRefreshUserInfo(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        // Defaults to true, so after install or ClearConfig the user info counts as needing a
        // refresh until false is saved.
        return userinfo.getBoolean(NEEDREFRESH, true);
    }

    public static void setNeedRefreshUserInfo(Context context, Boolean needRefresh) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putBoolean(NEEDREFRESH, needRefresh);
        userinfo.commit();
    }

    public static Boolean getIsValid(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        // Defaults to false, so with nothing stored the state reads as not valid.
        return userinfo.getBoolean(ISVALID, false);
    }

    public static void setIsValid(Context context, Boolean isValid) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putBoolean(ISVALID, isValid);
        userinfo.commit();
    }

    // 用户类型
    public static String getUserType(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getString(USERTYPE, "0");
    }

    public static void setUserType(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(USERTYPE, str);
        userinfo.commit();
    }


    //积分
    public static String getUserScore(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getString(USER_SCORE, "0");
    }

    public static void setUserScore(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(USER_SCORE, str);
        userinfo.commit();
    }


    // 是否有新消息
    public static Boolean getIsHasNewMessage(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        // Defaults to false, as do the chat message and stranger flags below, so with nothing
        // stored there is no new message and strangers are not refused.
        return userinfo.getBoolean(ISHASNEWMESSAGE, false);
    }

    public static void setIsHasNewMessage(Context context, Boolean hasNewMessage) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putBoolean(ISHASNEWMESSAGE, hasNewMessage);
        userinfo.commit();
    }

    // 是否有聊天消息
    public static Boolean getIsHasChatMessage(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getBoolean(ISHASCHATMESSAGE, false);
    }

    public static void setIsHasChatMessage(Context context, Boolean hasChatMessage) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putBoolean(ISHASCHATMESSAGE, hasChatMessage);
        userinfo.commit();
    }

    // 是否拒绝陌生人消息
    public static Boolean getIsRefuseStranger(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getBoolean(ISREFUSESTRANGER, false);
    }

    public static void setIsRefuseStranger(Context context, Boolean refuseStranger) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putBoolean(ISREFUSESTRANGER, refuseStranger);
        userinfo.commit();
    }

    //用户说说
    public static String getSign(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getString(SIGN, "");
    }

    public static void setSign(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(SIGN, str);
        userinfo.commit();
    }

    //等级
    public static String getGrade(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getString(GRADE, "0");
    }

    public static void setGrade(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(GRADE, str);
        userinfo.commit();
    }



    // 旧的prefs.xml存在且尚未记录升级时返回true；否则（除已记录外）记录当前版本号
    public static boolean userJustUpgradedApp(Context context) {
        // Stays false unless prefs.xml exists and no upgrade marker has been recorded yet.
        boolean firstTime = false;
        // Tests only whether prefs.xml exists in the app's shared_prefs directory, a store other
        // than APP_SETTINGS; its contents are not read.
        File sharedPrefs = new File(new File(context.getApplicationInfo().dataDir), "shared_prefs/prefs.xml");
        if (sharedPrefs.exists()) {
            firstTime = true;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        // Trace: with prefs.xml present and no marker, the result is true and the marker is
        // written; later calls see the marker and return false without writing; with no prefs.xml
        // the result is false and the marker is rewritten on every call.
        if (firstTime && sharedPreferences.contains("last_reported_upgrade")) {
            firstTime = false;
        } else {
            // Stores the current appVersionCode as an int under last_reported_upgrade; only the
            // key's presence is checked above, never its value, and since ClearConfig removes it,
            // a later call with prefs.xml still present returns true again.
            sharedPreferences.edit().putInt("last_reported_upgrade", appVersionCode(context)).commit();
        }
        return firstTime;
    }

    //用户钱包ID
    public static String getPurseId(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS,
                Context.MODE_PRIVATE);
        return userinfo.getString(PURSE_ID, "");
    }

    public static void setPurseId(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(PURSE_ID, str);
        userinfo.commit();
    }
    
    public static String getUser_love_editor(Context context) {
        SharedPreferences userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
        // Unset value reads as the empty string.
        return userinfo.getString(USER_LOVE_EDITOR, "");
    }

    public static void setUser_love_editor(Context context, String str) {
        Editor userinfo = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).edit();
        userinfo.putString(USER_LOVE_EDITOR, str);
        userinfo.commit();
    }
}
