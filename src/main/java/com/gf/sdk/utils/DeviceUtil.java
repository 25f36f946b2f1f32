/*
 * Static helpers for device-level state: a device id cached in a static field and in
 * SharedPreferences and fetched from the server when absent, first-launch and policy flags each in
 * its own preferences file, a hashed guest id, a language code from the locale, and a connectivity
 * check. getDeviceId never waits on the network; with no id cached it starts a server request and
 * returns "-1", so a later call sees the id once the callback has stored it.
 */
package com.gf.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.gf.sdk.GFGameApplication;
import com.gf.sdk.behavior.DataBehavior;
import com.gf.sdk.callback.DeviceCallback;
import com.gf.sdk.enums.ErrorCode;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    private static final String SP_DEVICE_INFO = "sp_gf_device_info";
    private static final String SP_DEVICE_ID = "device_id";

    private static final String SP_DEVICE_LAUNCH = "sp_gf_device_launch";
    private static final String SP_LAUNCH = "is_launched";

    private static final String SP_DEVICE_POLICY = "sp_gf_device_policy";
    private static final String SP_POLICY = "is_agreed";

    private static String mDeviceID;

    /**
     * 获取游客唯一ID
     */
    public static String getGuestUniqueID() {
        Context context = GFGameApplication.getAppContext();
        //ANDROID ID
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The hash stays the same while brand, model and ANDROID_ID do; a null ANDROID_ID is
        // joined as the text "null".
        return MD5Util.encode(Build.BRAND + Build.MODEL + androidId);
    }

    /**
     * 获取GFClient唯一ID
     */
    public static String getDeviceId() {
        // Empty and "-1" both mean no id; the static field is checked first, then the stored
        // value.
        if (!StringUtil.isEmpty(mDeviceID) && !mDeviceID.equals("-1")) {
            return mDeviceID;
        }

        Context context = GFGameApplication.getAppContext();
        mDeviceID = getDeviceIDFromLocal(context);
        if (!StringUtil.isEmpty(mDeviceID) && !mDeviceID.equals("-1")) {
            return mDeviceID;
        }

        // The callback is null, so the result only lands in the static field and preferences;
        // every call that finds no id starts another request.
        getDeviceIDFromServer(context, null);

        return "-1";
    }

    private static String getDeviceIDFromLocal(Context context) {
        // A null context gives "-1", which getDeviceId treats as missing.
        if (null == context) {
            return "-1";
        }

        SharedPreferences sp = context.getSharedPreferences(SP_DEVICE_INFO, Context.MODE_PRIVATE);
        return sp.getString(SP_DEVICE_ID, "");
    }

    /**
     * False until setLaunched commits true; nothing in this class resets it.
     */
    public static boolean isLaunched(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_DEVICE_LAUNCH, Context.MODE_PRIVATE);
        return sp.getBoolean(SP_LAUNCH, false);
    }

    public static void setLaunched(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_DEVICE_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_LAUNCH, true);
        editor.commit();
    }

    /**
     * The fetched id is cached and stored even if empty, but only a non-empty id is passed on; a
     * failure is forwarded with its code. deviceCallback may be null.
     */
    public static void getDeviceIDFromServer(final Context context, final DeviceCallback deviceCallback) {
        DataBehavior.requestDeviceId(context, new DeviceCallback() {
            @Override
            public void onSuccess(String deviceId) {
                Logger.debug(TAG, "Request device id success, deviceId = " + deviceId);
                mDeviceID = deviceId;

                SharedPreferences sp = context.getSharedPreferences(SP_DEVICE_INFO, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(SP_DEVICE_ID, mDeviceID);
                editor.commit();
                if (null != deviceCallback && !StringUtil.isEmpty(mDeviceID)) {
                    deviceCallback.onSuccess(mDeviceID);
                }
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                Logger.error(TAG, "Request device id fail, code = " + errorCode);
                if (null != deviceCallback) {
                    deviceCallback.onFailure(errorCode);
                }
            }
        });
    }

    /**
     * 获取语言种类
     *
     * @return LanguageType
     */
    public static int getLanguageType() {
        // The country wins over the language: TW or HK give 1, CN 2, US, GB or AU 3; otherwise
        // Arabic gives 4 and all else 3. Example: language "ar" with country "SA" gives 4, but
        // "ar" with "US" gives 3.
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        Logger.debug(TAG, "Country:" + country + ", Lang:" + language);

        Map<String, String> map = new HashMap<>();
        map.put("TW", "1");
        map.put("HK", "1");
        map.put("CN", "2");
        map.put("US", "3");
        map.put("GB", "3");
        map.put("AU", "3");
        if (map.containsKey(country)) {
            //处理中国地区与其他地区的翻译
            return Integer.parseInt(map.get(country));
        } else {
            //针对阿拉伯语系的翻译识别
            if (language.equals("ar")) {
                return 4;
            } else {
                return 3;
            }
        }
    }

    /**
     * True only if the service exists, there is an active network, it reports connected, and its
     * state is CONNECTED; every other path returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            } else
                return false;
        }
        return false;
    }

    /**
     * False until setPolicyAgreed stores a value; setPolicyAgreed can also set it back to false.
     */
    public static boolean isPolicyAgreed(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_DEVICE_POLICY, Context.MODE_PRIVATE);
        return sp.getBoolean(SP_POLICY, false);
    }

    public static void setPolicyAgreed(Context context, boolean isAgreed) {
        SharedPreferences sp = context.getSharedPreferences(SP_DEVICE_POLICY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_POLICY, isAgreed);
        editor.commit();
    }
}
