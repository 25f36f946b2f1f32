package com.gf.sdk.third.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/**
 * Facebook app events. init must run first (GFGameApplication does), because the log methods use
 * its logger.
 */
public class FacebookEvent {

    private static AppEventsLogger mLogger;

    public static void init(Context context) {
        mLogger = AppEventsLogger.newLogger(context);
    }

    public static void logEvent(String eventName) {
        mLogger.logEvent(eventName);
    }

    /**
     * Logs Facebook's standard "level achieved" event.
     */
    public static void logLevel(int level) {
        Bundle params = new Bundle();
        params.putInt("fb_level", level);
        mLogger.logEvent("fb_mobile_level_achieved", params);
    }
}
