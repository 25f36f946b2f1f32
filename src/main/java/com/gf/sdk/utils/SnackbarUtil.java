/*
 * Shows a message as a dark bar over the bottom of the activity's content view and removes it
 * after DURATION_MS. showErrorCode turns an ErrorCode into a string resource name for show.
 */
package com.gf.sdk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gf.sdk.enums.ErrorCode;

import java.util.Locale;

/**
 * A short message in a bar at the bottom of the screen, gone after a few seconds.
 */
public class SnackbarUtil {
    private static final int DURATION_MS = 3000;

    /**
     * @param resName name of a string resource of the app
     */
    public static void show(Activity activity, String resName) {
        // getIdentifier returns 0 when the app has no such string, and setText with 0 then throws
        // Resources.NotFoundException.
        int id = activity.getResources().getIdentifier(resName, "string", activity.getPackageName());
        final TextView bar = new TextView(activity);
        bar.setText(id);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(Color.DKGRAY);
        bar.setPadding(32, 24, 32, 24);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        final ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(bar, params);
        // Each call adds its own bar, so calls made close together stack bars that each disappear
        // 3000 ms after they were added.
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(bar);
            }
        }, DURATION_MS);
    }

    public static void showErrorCode(Activity activity, ErrorCode errorCode) {
        // ErrorCode.FAIL, for example, looks up gf_error_fail. Locale.ROOT keeps the lower-casing
        // independent of the device language.
        show(activity, "gf_error_" + errorCode.name().toLowerCase(Locale.ROOT));
    }
}
