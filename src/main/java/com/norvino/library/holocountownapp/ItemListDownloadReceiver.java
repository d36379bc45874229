/*
 * Handles DownloadManager completion broadcasts for one download. When that download has
 * succeeded, it shows a toast and builds the file's path under the external
 * Pictures/HoloCountdownImages folder. It then stores that path on the activity as
 * pendingImagePath, loads it into the detail view and switches the detail to edit mode. Other
 * actions, an empty query result and any status other than successful leave everything unchanged.
 */
package com.norvino.library.holocountownapp;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import com.norvino.holocountownappfree.R;

final class ItemListDownloadReceiver extends BroadcastReceiver {
		  final ItemListActivity activity;
		  /**
		   * The query filters by this stored id, not by an id in the broadcast, so any completion
		   * broadcast triggers a check of this one download.
		   */
		  final long downloadId;
		  final DownloadManager downloadManager;
		  /**
		   * Appended to the images folder to form the path; for example "a.jpg" gives <external
		   * storage>/Pictures/HoloCountdownImages/a.jpg.
		   */
		  final String fileName;

		  ItemListDownloadReceiver(ItemListActivity activity, long downloadId, DownloadManager downloadManager, String fileName) {
		    this.activity = activity;
		    this.downloadId = downloadId;
		    this.downloadManager = downloadManager;
		    this.fileName = fileName;
		  }

		  @Override
		  public final void onReceive(Context context, Intent intent) {
		    String action = intent.getAction();
		    if("android.intent.action.DOWNLOAD_COMPLETE".equals(action)) {
		      DownloadManager.Query query = new DownloadManager.Query();
		      query.setFilterById(this.downloadId);
		      Cursor cursor = this.downloadManager.query(query);
		      // An empty cursor, meaning no download with this id was found, ends handling with no
		      // toast and no image change.
		      if(cursor.moveToFirst()) {
		        int status = cursor.getInt(cursor.getColumnIndex("status"));
		        // 8 == DownloadManager.STATUS_SUCCESSFUL
		        if(8 == status) {
		          SettingsStore.showToast(this.activity.getString(R.string.downloading_image_success));
		          ItemListActivity itemListActivity = this.activity;
		          StringBuilder pathBuilder = (new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/Pictures/HoloCountdownImages/");
		          String name = this.fileName;
		          String path = pathBuilder.append(name).toString();
		          // The path is stored on the activity first, because the next call reads it back
		          // from pendingImagePath.
		          itemListActivity.pendingImagePath = path;
		          ItemDetailFragment.loadImage(this.activity.pendingImagePath, context, Boolean.valueOf(true), this.activity.getActionBar(), Boolean.valueOf(true));
		          ItemDetailFragment.toggleEditMode(context);
		        }
		      }
		    }

		  }
		}
