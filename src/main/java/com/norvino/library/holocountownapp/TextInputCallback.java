/*
 * Callback that receives the edited title and note from the edit dialog.
 */
package com.norvino.library.holocountownapp;

public interface TextInputCallback {

    void onTextEntered(String title, String note);
}
