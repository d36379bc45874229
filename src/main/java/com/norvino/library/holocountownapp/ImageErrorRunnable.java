/*
 * Reports a failed image load by showing the image error toast with the request's context and
 * clearing ManagerActivity's pending image path.
 */
package com.norvino.library.holocountownapp;

import com.norvino.holocountownappfree.R;

final class ImageErrorRunnable implements Runnable
{
  final ImageLoadTask task;
  
  ImageErrorRunnable(ImageLoadTask task)
  {
	  this.task = task;
  }
  
  @Override
  public final void run()
  {
    SettingsStore.appContext = task.request.context;
    String message = task.request.context.getString(R.string.image_error);
    SettingsStore.showToast(message);
    // SaveEventClickListener stores ManagerActivity.imagePath as the event's IMAGE value, so
    // clearing it keeps the failed file out of a saved event.
    ManagerActivity.imagePath = "";
  }
}
