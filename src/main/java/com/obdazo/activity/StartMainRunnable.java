/*
 * Runnable the welcome screen posts with a delay to call its startMain.
 */
package com.obdazo.activity;

class StartMainRunnable implements Runnable {
	final WelcomeActivity activity;
	
	StartMainRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void run() {
        activity.startMain();        
    }
}
