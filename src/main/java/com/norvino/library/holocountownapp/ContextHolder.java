package com.norvino.library.holocountownapp;

import android.content.Context;

   /**Holds a context together with an image's file path, its largest size and a Pair load mode.*/
  public final class ContextHolder
  {
	  /**
	   * Public mutable fields with no checks: unset references are null and the ints are 0.
	   */
	  public Context context;
	  public String filePath;
	  public int maxSize;
	  public int mode;
  }
