package com.gf.sdk.utils;

import android.app.Activity;
import android.content.Intent;

public class ActivityManager {
    /**
     * Leaves the calling screen open, so Back returns to it.
     */
    public static void startActivityNotFinish(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * Opens cls with the intent's extras and closes the calling screen.
     */
    public static void startActivity(Activity activity, Class<?> cls, Intent intent) {
        // setClass keeps the intent's extras and replaces any component already set.
        intent.setClass(activity, cls);
        activity.startActivity(intent);
        activity.finish();
    }
}
