package com.norvino.library.holocountownapp;

import android.content.Context;

/**
 * The parameters that need to be passed in between different asynchronous tasks
 * 
 */
public class Pair {
	/**
	 * A parameter holder. mode takes one of the constants below and decides how
	 * BitmapWorkerTask sizes, blurs and delivers the image.
	 */
	public String filePath;
	// 1 for manager, 2 for viewer, 3 for blur thing
	public int mode;
	// Shared by all tasks for UI work and resources.
	public static Context context;
	// For the viewer
	public int maxSize;
	public static final int MANAGER = 1;
	public static final int VIEWER = 2;
	public static final int DETAIL = 3;
	public static final int DETAIL_PICK = 4;
	public static final int NOTIFICATION = 5;
}
