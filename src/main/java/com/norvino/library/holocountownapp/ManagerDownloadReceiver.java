/*
 * Handles DownloadManager completion broadcasts for one download started from ManagerActivity.
 * When that download has succeeded, it shows a toast and builds the file's path under the external
 * Pictures/HoloCountdownImages folder. It stores the path in the static ManagerActivity.imagePath
 * and asks the activity to load the image. Other actions, an empty query result and any other
 * status are ignored.
 */
package com.norvino.library.holocountownapp;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import com.norvino.holocountownappfree.R;

final class ManagerDownloadReceiver extends BroadcastReceiver {
	
		  final ManagerActivity activity;
		  /**
		   * The query looks up this stored id, so any completion broadcast triggers a check of
		   * this one download only.
		   */
		  final long downloadId;
		  final DownloadManager downloadManager;
		  final String fileName;

		  ManagerDownloadReceiver(ManagerActivity activity, long downloadId, DownloadManager downloadManager, String fileName) {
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
		      // No row for the id means no toast and no image change.
		      if(cursor.moveToFirst()) {
		        int status = cursor.getInt(cursor.getColumnIndex("status"));
		        // 8 == DownloadManager.STATUS_SUCCESSFUL
		        if(8 == status) {
		          String message = this.activity.getString(R.string.downloading_image_success);
		          SettingsStore.showToast(message);
		          StringBuilder pathBuilder = (new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/Pictures/HoloCountdownImages/");
		          String name = this.fileName;
		          String path = pathBuilder.append(name).toString();
		          // This static path is the one SaveEventClickListener later saves as the event's
		          // IMAGE value. It is set before loadImage is called.
		          ManagerActivity.imagePath = path;
		          this.activity.loadImage();
		        }
		      }
		    }

		  }
		}
