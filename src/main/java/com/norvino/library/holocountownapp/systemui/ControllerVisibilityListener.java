/*
 * Reacts to system UI visibility changes on behalf of HoneycombSystemUiController. When any of the
 * controller's test flags is set, it treats the bars as hidden. Otherwise it reapplies the show
 * flags. In both cases it reports the new state to the controller's listener and stores it in the
 * controller's visible field.
 */
package com.norvino.library.holocountownapp.systemui;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

final class ControllerVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
	final HoneycombSystemUiController controller;

	ControllerVisibilityListener(
			HoneycombSystemUiController controller) {
		this.controller = controller;
	}

	@Override
	public final void onSystemUiVisibilityChange(int vis) {
		if ((controller.testFlags & vis) != 0) {
	        // Below Jelly Bean, the action bar and the window's fullscreen flag are switched by
	        // hand so they follow the system bars.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	            controller.activity.getActionBar().hide();
	            // Pre-JB
	            controller.activity.getWindow().setFlags(
	                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                    WindowManager.LayoutParams.FLAG_FULLSCREEN
	            );
	        }

	        controller.listener.onVisibilityChanged(false);
	        controller.visible = false;
	    } else {
	    	controller.view.setSystemUiVisibility(controller.showFlags);
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	            controller.activity.getActionBar().show();
	            // Pre-JB
	            controller.activity.getWindow().setFlags(
	                    0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        }
	        controller.listener.onVisibilityChanged(true);
	        controller.visible = true;
	    }
	}
}
