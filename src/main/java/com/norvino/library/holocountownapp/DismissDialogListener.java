/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package com.norvino.library.holocountownapp;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
	  @Override
	  public final void onClick(DialogInterface dialog, int which)
	  {
	    dialog.dismiss();
	  }

}
