/*
 * Dialog button handler that deletes expired countdowns through ItemListFragment.deleteExpired. It
 * always passes true as the flag, together with the stored context.
 */
package com.norvino.library.holocountownapp;

import android.content.Context;
import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {


	final boolean enabled;
	final Context context;

	ConfirmClickListener(Context context) {
		enabled =  true;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ItemListFragment.deleteExpired(enabled, context);
	}
}
