/*
 * Single-method callback for text submitted from a dialog.
 */
package com.norvino.library.holocountownapp;

public interface TextSubmitCallback {
    void onTextSubmit(String text);
}
