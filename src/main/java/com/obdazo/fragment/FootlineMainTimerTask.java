/*
 * Timer task whose tick posts a FootlineUiUpdateRunnable to the activity's UI thread, because
 * TimerTask runs on a background timer thread.
 */
package com.obdazo.fragment;

import java.util.TimerTask;

class FootlineMainTimerTask extends TimerTask {
	final FootlineMainFragment fragment;
	FootlineMainTimerTask(FootlineMainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.activity.runOnUiThread(
				new FootlineUiUpdateRunnable(this));
	}
}
