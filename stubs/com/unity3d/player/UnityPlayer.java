// Stand-in for Unity's player (the Unity engine is not available here): UnitySendMessage shows
// each message that the Android side sends to a game object, on standard output and in the log.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    private static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = "UnitySendMessage " + gameObject + " " + methodName + " " + message;
        Log.i(TAG, line);
        System.out.println(line);
    }
}
