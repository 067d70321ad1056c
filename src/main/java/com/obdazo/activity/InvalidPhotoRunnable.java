/*
 * Runnable that shows a short "invalid photo" toast for the crop screen, using the application
 * context instead of the activity.
 */
package com.obdazo.activity;

import android.widget.Toast;

class InvalidPhotoRunnable implements Runnable {
	final CropActivity activity;
	
	InvalidPhotoRunnable(CropActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void run() {
        Toast.makeText(
                activity.getApplicationContext(),
                "invalid photo",
                Toast.LENGTH_SHORT).show();
    }
}
