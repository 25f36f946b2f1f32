/*
 * Detects new screenshots. startListen records the start time in seconds and registers a content
 * observer on external images, and each callback on the main looper queries the newest image. A
 * path is reported only if it contains "screenshot" in any case, was added at or after the start
 * time, and differs from the last reported path. That way the several change events of one image
 * report it once. The listening flag makes repeated start or stop calls do nothing.
 */
package com.rendanex.utils.screenshot;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store while listening and reports each new screenshot image once, on the main thread.
 */
public class ScreenShotManager {
    private static final Uri IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};

    private final ContentResolver resolver;
    private final ContentObserver observer;
    private OnScreenShotListener listener;
    private boolean listening;
    /** Seconds, like DATE_ADDED: images added before this are not new. */
    private long startTime;
    private String lastPath;

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private ScreenShotManager(Activity activity) {
        resolver = activity.getContentResolver();
        // The handler on the main looper makes onChange, and with it the listener, run on the main
        // thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                checkNewestImage();
            }
        };
    }

    public static ScreenShotManager newInstance(Activity activity) {
        return new ScreenShotManager(activity);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        if (listening) {
            return;
        }
        listening = true;
        // Milliseconds divided by 1000 match DATE_ADDED's seconds, e.g. 12345678 ms gives 12345.
        startTime = System.currentTimeMillis() / 1000;
        resolver.registerContentObserver(IMAGES_URI, true, observer);
    }

    public void stopListen() {
        if (!listening) {
            return;
        }
        listening = false;
        resolver.unregisterContentObserver(observer);
    }

    private void checkNewestImage() {
        String path;
        long dateAdded;
        // Sorting by DATE_ADDED descending puts the newest image in the first row. A null cursor
        // or an empty result means there is nothing to report. The cursor is closed before the
        // checks.
        try (Cursor cursor = resolver.query(IMAGES_URI, PROJECTION, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            path = cursor.getString(0);
            dateAdded = cursor.getLong(1);
        }
        if (path == null || dateAdded < startTime || path.equals(lastPath)
                || !path.toLowerCase().contains("screenshot")) {
            return;
        }
        // Remembered before the listener is called, so the same file is never reported twice, even
        // when no listener is set.
        lastPath = path;
        if (listener != null) {
            listener.onShot(path);
        }
    }
}
