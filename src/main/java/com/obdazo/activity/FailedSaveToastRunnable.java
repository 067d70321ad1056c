/*
 * Runnable that shows a short "Failed to save info" toast, using the footprint activity as its
 * context.
 */
package com.obdazo.activity;

import android.widget.Toast;

class FailedSaveToastRunnable implements Runnable {
	final FootprintActivity activity;
	
	FailedSaveToastRunnable(FootprintActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void run() {
        Toast.makeText(activity, "Failed to save info", Toast.LENGTH_SHORT).show();
    }
}
