/*
 * UI-thread work for each timer tick: redraws the line, then reloads track records, reaching the
 * fragment through the task.
 */
package com.obdazo.fragment;

class FootlineUiUpdateRunnable implements Runnable {
	final FootlineMainTimerTask task;
	FootlineUiUpdateRunnable(FootlineMainTimerTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.fragment.drawLine();
		task.fragment.loadTrackRecords();
	}
}
