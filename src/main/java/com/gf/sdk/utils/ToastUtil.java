/*
 * Shows short toasts, either of a literal message through the application context or of a string
 * resource looked up by name in the activity's package.
 */
package com.gf.sdk.utils;

import android.app.Activity;
import android.widget.Toast;

import com.gf.sdk.GFGameApplication;

public class ToastUtil {
    public static void showWithMsg(String msg) {
        Toast.makeText(GFGameApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param resName name of a string resource of the app
     */
    public static void showWithResName(Activity activity, String resName) {
        int id = activity.getResources().getIdentifier(resName, "string", activity.getPackageName());
        Toast.makeText(activity, id, Toast.LENGTH_SHORT).show();
    }
}
