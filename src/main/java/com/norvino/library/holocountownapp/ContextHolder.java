package com.norvino.library.holocountownapp;

import android.content.Context;

   /**Holds a context together with a label and two int values.*/
  public final class ContextHolder
  {
	  /**
	   * Public mutable fields with no checks: unset references are null and the ints are 0.
	   */
	  public Context context;
	  public String label;
	  public int first;
	  public int second;
  }
