/*
 * Runnable that refreshes the fragment's statistics for the newest track record, at the last list
 * index.
 */
package com.obdazo.fragment;

class FootlineLastItemRunnable implements Runnable {
	final FootlineMainFragment fragment;
	FootlineLastItemRunnable(FootlineMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// With no records, the index passed is -1.
		fragment.updateStatistics(fragment.trackRecords.size()-1);
	}
}
