// Stand-in for the Facebook SDK's entry point (the Facebook SDK is not available here): it keeps
// the application context once initialized; LoginManager refuses to work before that.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
