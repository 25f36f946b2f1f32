/*
 * Wraps the shared FirebaseMessaging instance: subscribeToTopic subscribes the device to a topic
 * and logs it, and getToken returns this app's registration token.
 */
package com.gf.sdk.third.fcm;

import android.content.Context;

import com.gf.sdk.utils.Logger;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Push messages through Firebase Cloud Messaging.
 */
public class FcmSDK {
    private static final String TAG = "FcmSDK";

    public void subscribeToTopic(Context context, String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        Logger.info(TAG, "Subscribe to topic " + topic);
    }

    /**
     * @return this app's registration token
     */
    public String getToken() {
        return FirebaseMessaging.getInstance().getToken();
    }
}
