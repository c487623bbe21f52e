package com.belribex.commons.util;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.belribex.lolicam.DownloadRecord;

import java.io.File;

/**
 * Handles DownloadManager broadcasts and routes them to overridable hooks: completion opens the
 * file, a notification click opens the downloads list.
 */
public class SystemDownloader$DownloadManagerReceiver extends BroadcastReceiver{
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // A broadcast without the extra yields id 0, which will not match a real download.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            onDownloadComplete(context, downloadId);
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationClicked(context);
        }
    }
    /**
     * Called when a download completes.
     *
     * <p>The default implementation of this function is to open the downloaded
     * object. Subclasses can override this method to avoid opening the download.
     *
     * @param context Context of the receiver
     * @param id ID of the download in the Download Manager
     */
    public void onDownloadComplete(Context context, long id) {
        openCompletedDownload(context, id);
    }

    /**
     * Opens the downloaded object specified by {@code id} if it has been
     * downloaded successfully.
     *
     * <p>
     * A download is considered successful once its status code is
     * {@code
     * DownloadManager.STATUS_SUCCESSFUL}.
     *
     * @param context Context of the receiver
     * @param id ID of the download in the Download Manager
     */
    public void openCompletedDownload(Context context, long id) {
        DownloadManager dm = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);

        SharedPreferences sharedPreferences = context.getSharedPreferences("download_manager_preferences", Context.MODE_PRIVATE);
        Query query = new Query().setFilterById(id);
        Cursor cursor = null;
        DownloadRecord downloadRecord = null ;
        try {
            // Filtering by a single id gives at most one row, so only the first row is read.
            cursor = dm.query(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    downloadRecord = new DownloadRecord();
                    downloadRecord.id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                    cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
                    cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                    downloadRecord.mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                    downloadRecord.localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    downloadRecord.localFilename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIAPROVIDER_URI));
                    downloadRecord.status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                    cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Nothing happens if the download was removed (no row) or did not finish with
        // STATUS_SUCCESSFUL.
        if (downloadRecord != null) {
            if (downloadRecord.status == DownloadManager.STATUS_SUCCESSFUL){
                // Uses the local file path, not the local URI. A bare path has no scheme, so it is
                // converted through Uri.fromFile below.
                final String url = downloadRecord.localFilename;
                final String contentType = downloadRecord.mediaType;

                Uri downloadUri = Uri.parse(url);

                // A plain file path has no scheme
                if (downloadUri.getScheme() == null) {
                    downloadUri = Uri.fromFile(new File(url));
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(downloadUri, contentType);
                // A receiver context is not an activity, so starting an activity from it requires
                // a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    // If no app handles this media type, the failure is ignored and nothing opens.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {

                }
            }
        }
    }

    /**
     * Called when a notification is clicked.
     *
     * <p>The function's default implementation is to open the downloads page.
     * Subclasses can override this method to do something else.
     *
     * @param context Context of the receiver
     */
    public void onNotificationClicked(Context context) {
        openDownloadsPage(context);
    }

    /**
     * Opens the downloads page in the platform Downloader app.
     *
     * <p>This function provides a way for clients to show ongoing downloads.
     *
     * @param context Context of the receiver
     */
    public void openDownloadsPage(Context context) {
        Intent intent = new Intent();
        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        // Needed because this is started from a receiver context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Devices without a downloads viewer throw here; the click is then ignored.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
