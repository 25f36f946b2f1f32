// Stand-in for the Facebook SDK's app-events logger (the Facebook SDK is not available here): it
// shows each event (log and standard output "[Facebook] event NAME {params}") and keeps it in a
// list that a test can read.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private static final List<String> EVENTS = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    @SuppressWarnings("deprecation")
    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder params = new StringBuilder("{");
        if (parameters != null) {
            for (String key : new TreeSet<>(parameters.keySet())) {
                params.append(params.length() > 1 ? ", " : "").append(key).append('=').append(parameters.get(key));
            }
        }
        String event = eventName + " " + params.append('}');
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
        Log.i(TAG, event);
        System.out.println("[Facebook] event " + event);
    }

    /** The events logged so far, oldest first, each as "NAME {params}". */
    public static List<String> getLoggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
