/*
 * Receives true when the system bars become visible and false when they are hidden.
 */
package com.norvino.library.holocountownapp.systemui;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
