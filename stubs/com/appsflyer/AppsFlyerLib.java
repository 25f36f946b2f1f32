// Stand-in for AppsFlyer's tracking library (AppsFlyer's SDK is not available here): it sends
// nothing anywhere; it shows each event that is tracked after startTracking, on standard output
// and in the log, and gives this install a stable id.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib instance;

    private String devKey;
    private boolean tracking;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /**
     * AppsFlyer's init registers the conversion listener for attribution data. This stub ignores
     * the listener and the context.
     */
    public void init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
    }

    public void setDebugLog(boolean debug) {
        Log.i(TAG, "debug log " + debug);
    }

    public void startTracking(Application application) {
        tracking = devKey != null;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (!tracking) {
            Log.e(TAG, "not tracking, event dropped: " + eventName);
            return;
        }
        String line = "AppsFlyer event " + eventName + " " + eventValues;
        Log.i(TAG, line);
        System.out.println(line);
    }

    /**
     * @return this install's id, made on the first call and kept in the app's data
     */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getMostSignificantBits();
            sp.edit().putString("uid", uid).commit();
        }
        return uid;
    }
}
