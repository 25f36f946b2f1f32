/*
 * Checks image sharing. It shares a file by path to a LINE activity registered in the package
 * manager, and it reacts to a new screenshot announced through a fake media store. From the share
 * box, tapping LINE sends a shareReport that carries the uid and the server id given in enterGame.
 * The box must not open while the game is stopped. Screenshots answers every media query with one
 * row, and the tests choose that row by setting Screenshots.newest before notifying the change.
 */
package com.solvitix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.rendanex.utils.shareview.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class ShareTest extends GameCase {
    /**
     * %s is the file path. shareType is fixed at 1.
     */
    private static final String SHARE = "{\"MethodName\":\"ShareImage\",\"path\":\"%s\",\"shareType\":1}";

    @Test
    public void shareImageSendsThePictureToLine() throws Exception {
        File picture = new File(game.getFilesDir(), "shot.png");
        // The content is never read as an image, so three bytes are enough.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ComponentName line = new ComponentName("jp.naver.line.android", "jp.naver.line.android.ShareActivity");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(line);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(line, filter);
        call("{\"MethodName\":\"init\"}");

        // Called without settling so the started intent can be read straight away.
        game.CallJavaMethod(String.format(SHARE, picture.getPath()));
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("jp.naver.line.android", sent.getPackage());
        assertEquals(Uri.fromFile(picture), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(logged("HRGame", "ShareImage Successful!"));
    }

    @Test
    public void shareImageOfAMissingFileFailsWithItsReason() {
        call("{\"MethodName\":\"init\"}");
        call(String.format(SHARE, "/nowhere/shot.png"));
        // The missing path is expected in a log under the tag Main, next to the failure message
        // under HRGame.
        assertTrue(logged("Main", "/nowhere/shot.png"));
        assertTrue(logged("HRGame", "ShareImage Failed!"));
    }

    @Test
    public void screenshotOpensTheShareBoxAndLineReportsTheShare() {
        // Registers Screenshots under the authority "media", which is MediaStore's, so queries on
        // EXTERNAL_CONTENT_URI reach it.
        Robolectric.setupContentProvider(Screenshots.class, "media");
        String uid = loginAsGuest().split(",")[0];
        // enterGame supplies ServerID s5, which the share report must carry later.
        call("{\"MethodName\":\"trackingData\",\"TrackingName\":\"enterGame\",\"data\":\"{\\\"PlayerID\\\":\\\"r5\\\",\\\"ServerID\\\":\\\"s5\\\",\\\"Level\\\":\\\"1\\\"}\"}");
        Screenshots.newest = "/sdcard/Pictures/Screenshots/Screenshot_20261212.png";
        // The change notification is what makes the app query the provider, so newest must be set
        // before it.
        game.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        host.settle();

        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        click(box.findViewById(R.id.hrg_shareview_img_line));
        // The report is sent asynchronously, so the test waits for one matching uid, channel LINE
        // and server s5.
        until(() -> server.requests("game/shareReport").stream()
                .anyMatch(form -> form.get("uid").equals(uid) && form.get("channel").equals("LINE") && form.get("serverId").equals("s5")));
    }

    @Test
    public void noShareBoxWhileTheGameIsStopped() {
        Robolectric.setupContentProvider(Screenshots.class, "media");
        call("{\"MethodName\":\"init\"}");
        // Takes the game to the stopped state before the screenshot appears.
        gameController.pause().stop();
        Screenshots.newest = "/sdcard/Pictures/Screenshots/Screenshot_stopped.png";
        game.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        host.settle();
        // No dialog may have been shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The device's media store, holding the screenshot taken last. */
    public static class Screenshots extends ContentProvider {
        /**
         * Static, so it is shared by every provider instance and keeps its value until a test sets
         * it again.
         */
        static String newest;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The projection sets the columns. The row gives them the newest path and the current
            // time in seconds, in that order, and MatrixCursor throws IllegalArgumentException if
            // the projection has a different number of columns. The uri and selection are ignored,
            // so every query returns this same row.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{newest, System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
