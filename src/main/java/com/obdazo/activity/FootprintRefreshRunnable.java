/*
 * Runnable that refreshes a footprint activity with the photo result the static holder holds when
 * run executes, not when the runnable was built.
 */
package com.obdazo.activity;

import com.obdazo.application.PhotoResultHolder;

class FootprintRefreshRunnable implements Runnable {
    final FootprintActivity activity;
    
    FootprintRefreshRunnable(FootprintActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public void run() {
        FootprintActivity.refreshPhotoResult(activity, PhotoResultHolder.getPhotoResult());
    }
}
