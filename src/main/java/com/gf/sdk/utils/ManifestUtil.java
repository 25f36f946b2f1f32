/*
 * Reads the SDK's settings from the application's manifest meta-data once, in a static initializer
 * that runs on first use of the class. The application context must already be available at that
 * point, or every string setting becomes "-1" and the debug flag false. Missing or blank strings
 * also become "-1", and a missing debug flag false.
 */
package com.gf.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.gf.sdk.GFGameApplication;

public class ManifestUtil {
    private static final String TAG = "ManifestUtil";

    /** GF需要的数据，需要填写在Manifest中 **/
    public static final String GAME_ID;
    public static final String APP_ID;
    public static final String SECRET_KEY;
    public static final String APPSFLYER_KEY;
    public static final boolean ENABLE_DEBUG;

    static {
        Context context = GFGameApplication.getAppContext();
        // Only a leading "GAMEID" is removed, e.g. "GAMEID1001" gives "1001"; a value without it
        // is kept as it is, and "-1" passes through unchanged. APP_ID is handled the same way with
        // "APPID".
        GAME_ID = getStringData(context, "com.gf.gameid").replaceFirst("^GAMEID", "");
        APP_ID = getStringData(context, "com.gf.appid").replaceFirst("^APPID", "");
        SECRET_KEY = getStringData(context, "com.gf.secretkey");
        APPSFLYER_KEY = getStringData(context, "com.gf.afkey");
        ENABLE_DEBUG = getBooleanData(context, "com.gf.debug");
    }

    /**
     * get String Data from meta-data
     */
    private static String getStringData(Context context, String key) {
        String data = "";
        if (null == context) {
            Logger.error(TAG, "get meta data fail, context is null");
            return "-1";
        }

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString gives null for an absent key or a value of another type, and a
            // missing meta-data bundle throws here; both end as "-1".
            data = appInfo.metaData.getString(key);
        } catch (Exception e) {
            // A failed lookup of the debug key is not logged.
            if (!"com.gf.debug".equals(key)) {
                Logger.error(TAG, "get meta data fail, not exist key: " + key);
            }
            data = "-1";
        }

        if (null == data || "".equals(data.trim())) {
            data = "-1";
        }

        return data;
    }

    /**
     * get int data from meta-data
     */
    private static int getIntData(Context context, String key) {
        int data;
        if (null == context) {
            Logger.error(TAG, "get meta data fail, context is null");
            return -1;
        }

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData.getInt(key);
        } catch (Exception e) {
            if (!"com.gf.debug".equals(key)) {
                Logger.error(TAG, "get meta data fail, not exist key: " + key);
            }
            data = -1;
        }

        // Zero and negatives, including the 0 that Bundle.getInt returns for a missing key, all
        // become -1.
        if (data <= 0) {
            data = -1;
        }

        return data;
    }

    /**
     * get boolean data from meta-data
     */
    private static boolean getBooleanData(Context context, String key) {
        boolean data;
        if (null == context) {
            Logger.error(TAG, "get meta data fail, context is null");
            return false;
        }

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key or a value that isn't a boolean gives Bundle's default of false.
            data = info.metaData.getBoolean(key);
        } catch (Exception e) {
            if (!"com.gf.debug".equals(key)) {
                Logger.error(TAG, "get meta data fail, not exist key: " + key);
            }
            data = false;
        }
        return data;
    }
}
