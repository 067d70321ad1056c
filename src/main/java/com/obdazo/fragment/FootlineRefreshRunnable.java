/*
 * Runnable that calls the fragment's resetStatistics each time it is run.
 */
package com.obdazo.fragment;

class FootlineRefreshRunnable implements Runnable {
	final FootlineMainFragment fragment;
	FootlineRefreshRunnable(FootlineMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void run() {
    	fragment.resetStatistics();
    }
}
