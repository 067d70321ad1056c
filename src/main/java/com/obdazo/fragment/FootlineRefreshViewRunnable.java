/*
 * Runnable that calls the fragment's clearOnUiThread; the code that posts it decides which thread
 * runs it.
 */
package com.obdazo.fragment;

class FootlineRefreshViewRunnable implements Runnable {
	final FootlineMainFragment fragment;
	FootlineRefreshViewRunnable(FootlineMainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.clearOnUiThread();
	}
}
