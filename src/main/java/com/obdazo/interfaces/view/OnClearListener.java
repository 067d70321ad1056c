/*
 * Callback registered through MapController.setClearListener, with a single notification that
 * takes no arguments.
 */
package com.obdazo.interfaces.view;

public interface OnClearListener {
    void onClear();
}
