package com.rendanex.third.line.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Sends a picture to the LINE app with ACTION_SEND.
 */
public class LineShare {
    private static final String LINE_PACKAGE = "jp.naver.line.android";

    private final Activity activity;
    private final Callback callback;

    public interface Callback {
        void onSuccess();

        void onFailure(String error);
    }

    public LineShare(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Starts LINE's share screen with the picture; a missing file or a missing LINE app is a failure.
     */
    public void sharePicture(String path) {
        File file = new File(path);
        // Checked first, so a missing file fails before LINE is asked.
        if (!file.isFile()) {
            callback.onFailure("image file not found: " + path);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .setPackage(LINE_PACKAGE)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // No activity in the LINE package accepting the intent means the app is not installed.
        if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            callback.onFailure("LINE app (" + LINE_PACKAGE + ") is not installed");
            return;
        }
        activity.startActivity(intent);
        // Success means LINE's screen was started, not that the picture was sent.
        callback.onSuccess();
    }
}
