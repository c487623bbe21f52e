/*
 * Tests a download-finished receiver and the DeviceInfo JSON, both driven through Robolectric's
 * application. opened() stores a row in the static DownloadRows.row field, broadcasts a
 * DownloadManager action for id 7, and idles the main looper so the receiver runs.
 * DownloadManager's query then reads that row from DownloadRows, which is registered under the
 * "downloads" authority. The test inspects the activity the receiver started, if any. The provider
 * has to be registered before the first broadcast, and each call overwrites the shared row.
 */
package com.belribex.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.belribex.commons.app.DeviceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommonsTest.PlatformDownloadManager.class)
public class CommonsTest {
    /**
     * Broadcasts go out through this application, and Robolectric records the activities it
     * starts, so sending and checking use the same object.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** No query shadow: DownloadManager wraps the provider's rows as on a device, by target SDK. */
    @Implements(DownloadManager.class)
    public static class PlatformDownloadManager {}

    /** The download provider's rows, as the test sets them. */
    public static class DownloadRows extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself and the test cannot
         * reach it. A null row gives an empty cursor, which is the case of an id that matches no
         * download.
         */
        static Object[] row;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor matches values to columns by position, so the values in row() must
            // follow this column order exactly.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "local_filename", "mediaprovider_uri",
                    "destination", "title", "description", "uri", "status", "hint", "media_type", "total_size",
                    "last_modified_timestamp", "bytes_so_far", "allow_write", "local_uri", "reason"});
            if (row != null) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as started. The other overrides only fill
         * in the abstract ContentProvider contract, and these tests reach only query.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Returns the intent the receiver started, or null if it started none. getNextStartedActivity
     * removes the intent it returns, so each call sees only the start caused by its own broadcast.
     */
    private Intent opened(Object[] row, String action) {
        DownloadRows.row = row;
        // Id 7 matches the _id in row(), so the query for this id finds the stored row.
        app.sendBroadcast(new Intent(action).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        // Robolectric delivers the broadcast on the main looper. Without idling, the receiver
        // would not have run yet and the result would always be null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** A row as the provider keeps it: destination 4 is a file path, status 200 success, 491 failure. */
    private static Object[] row(int status) {
        // The values follow the cursor's columns: _id 7, local_filename, null mediaprovider_uri,
        // destination 4, title, description, source uri, status, hint, media_type image/png,
        // total_size 9, timestamp 0, bytes_so_far 9, allow_write 0, and null local_uri and reason.
        return new Object[] {7L, "/sdcard/Download/a.png", null, 4, "t", "d", "https://host.example/a.png",
                status, null, "image/png", 9L, 0L, 9L, 0, null, null};
    }

    @Test
    public void downloadReceiverOpensFileOrDownloadsPage() {
        // Must come before any broadcast, otherwise DownloadManager's query would not resolve to
        // DownloadRows.
        Robolectric.setupContentProvider(DownloadRows.class, "downloads");
        Intent view = opened(row(200), DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The row's own local_uri is null, so the expected file: URI comes from its
        // local_filename.
        assertEquals(Uri.parse("file:///sdcard/Download/a.png"), view.getData());
        assertEquals("image/png", view.getType());
        // Exact equality: NEW_TASK must be the only flag set, since the receiver starts the
        // activity from a non-activity context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, view.getFlags());

        // A failed status (491) and a missing row both leave nothing started.
        assertNull(opened(row(491), DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertNull(opened(null, DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // A notification click opens the system downloads list whatever the row, so a null row
        // still gives a page.
        Intent page = opened(null, DownloadManager.ACTION_NOTIFICATION_CLICKED);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, page.getAction());
        // Here only the NEW_TASK bit is required; other flags may be present as well.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // No app to handle either: nothing opens and the receiver does not crash.
        shadowOf(app).checkActivities(true);
        // With checkActivities(true), startActivity throws when nothing resolves the intent. A
        // null result therefore shows that the receiver caught the failure.
        assertNull(opened(row(200), DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertNull(opened(null, DownloadManager.ACTION_NOTIFICATION_CLICKED));
    }

    @Test
    public void deviceInfoGivesJson() throws Exception {
        JSONObject json = new JSONObject(DeviceInfo.create(app, "u\"1\\", null).toJson());
        assertEquals(Build.VERSION.SDK_INT, json.getInt("apiLevel"));
        // The combined wxh field must agree with the separate width and height fields.
        assertEquals(json.getInt("width") + "x" + json.getInt("height"), json.getString("wxh"));
        // Memory may be 0 under Robolectric, so only a non-negative value is required, while
        // maxMemory must be positive.
        assertTrue(json.getLong("memory") >= 0 && json.getInt("maxMemory") > 0);
        assertEquals("1.0", json.getString("appVersion"));
        assertEquals(app.getResources().getConfiguration().getLocales().get(0).getLanguage(),
                json.getString("language"));
        assertEquals("u\"1\\", json.getString("userId"));
        // getString yields "null" whether toJson writes a JSON null or the text null for the
        // missing user name.
        assertEquals("null", json.getString("userName"));
        // The device id is the same for a different user id and name, so it does not depend on the
        // user arguments.
        assertEquals(json.getString("userDeviceId"), DeviceInfo.create(app, "", "").userDeviceId);
    }
}
