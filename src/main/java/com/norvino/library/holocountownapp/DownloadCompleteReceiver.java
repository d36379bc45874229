/*
 * Broadcast receiver for one DownloadManager download of a header image. When a download-complete
 * broadcast arrives, it queries the stored download id, and on success records the image path in
 * the activity, loads it into the detail header and toggles edit mode.
 */
package com.norvino.library.holocountownapp;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import com.norvino.holocountownappfree.R;

final class DownloadCompleteReceiver extends BroadcastReceiver {

    final ItemDetailActivity activity;
    final long downloadId;
    final DownloadManager downloadManager;
    final String fileName;

    DownloadCompleteReceiver(ItemDetailActivity activity, long downloadId,
            DownloadManager downloadManager, String fileName) {
        this.activity = activity;
        this.downloadId = downloadId;
        this.downloadManager = downloadManager;
        this.fileName = fileName;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action received is ignored.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            DownloadManager.Query query = new DownloadManager.Query();
            // The status is looked up by the id given to the constructor rather than by an id in
            // the intent, so the outcome checked is always this receiver's download.
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            // An empty cursor, such as when the download entry no longer exists, leaves everything
            // unchanged.
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                    SettingsStore.showToast(activity
                                    .getString(R.string.downloading_image_success));
                    // The path is built from the external storage root plus a fixed Pictures
                    // subfolder and the file name given to the constructor, so it must match where
                    // the download request saved the file.
                    activity.imagePath = Environment.getExternalStorageDirectory()
                            + "/Pictures/HoloCountdownImages/" + fileName;
                    ItemDetailFragment.loadImage(activity.imagePath, context,
                            true, activity.getActionBar(), true);
                    ItemDetailFragment.toggleEditMode(context);
                }
            }
        }
    }
}
