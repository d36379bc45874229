/*
 * Listener the controllers use until setListener replaces it; it ignores every change.
 */
package com.norvino.library.holocountownapp.systemui;

final class NoOpVisibilityListener implements VisibilityListener {

	@Override
	public final void onVisibilityChanged(boolean visible) {}
}
