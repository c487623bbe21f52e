package com.belribex.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommonsTest.DownloadRows.class)
public class CommonsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The download provider's rows, as the test sets them. */
    @Implements(DownloadManager.class)
    public static class DownloadRows {
        static Object[] row;

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title", "description", "uri",
                    "media_type", "local_uri", "local_filename", "mediaprovider_uri", "status", "reason",
                    "total_size", "bytes_so_far", "last_modified_timestamp"});
            if (row != null) {
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    private Intent opened(Object[] row, String action) {
        DownloadRows.row = row;
        app.sendBroadcast(new Intent(action).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static Object[] row(int status) {
        return new Object[] {7L, "t", "d", "https://host.example/a.png", "image/png",
                "file:///sdcard/Download/a.png", "/sdcard/Download/a.png", null, status, 0, 9L, 9L, 0L};
    }

    @Test
    public void downloadReceiverOpensFileOrDownloadsPage() {
        Intent view = opened(row(DownloadManager.STATUS_SUCCESSFUL), DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("file:///sdcard/Download/a.png"), view.getData());
        assertEquals("image/png", view.getType());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, view.getFlags());

        assertNull(opened(row(DownloadManager.STATUS_FAILED), DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertNull(opened(null, DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        Intent page = opened(null, DownloadManager.ACTION_NOTIFICATION_CLICKED);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, page.getAction());
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // No app to handle either: nothing opens and the receiver does not crash.
        shadowOf(app).checkActivities(true);
        assertNull(opened(row(DownloadManager.STATUS_SUCCESSFUL), DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertNull(opened(null, DownloadManager.ACTION_NOTIFICATION_CLICKED));
    }

    @Test
    public void deviceInfoGivesJson() throws Exception {
        JSONObject json = new JSONObject(DeviceInfo.create(app, "u1", null).toJson());
        assertEquals(Build.VERSION.SDK_INT, json.getInt("apiLevel"));
        assertEquals(json.getInt("width") + "x" + json.getInt("height"), json.getString("wxh"));
        assertTrue(json.getLong("memory") >= 0 && json.getInt("maxMemory") > 0);
        assertEquals("1.0", json.getString("appVersion"));
        assertEquals(app.getResources().getConfiguration().getLocales().get(0).getLanguage(),
                json.getString("language"));
        assertEquals("u1", json.getString("userId"));
        assertEquals("null", json.getString("userName"));
        assertEquals(json.getString("userDeviceId"), DeviceInfo.create(app, "", "").userDeviceId);
    }
}
