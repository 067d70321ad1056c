/*
 * Cancel handler for the Footprint share screen: switches the activity to tab 0 and logs one
 * Footprint cancel event.
 */
package com.obdazo.fragment;

import android.view.View;

import com.obdazo.analytics.Analytics;

class FootprintShareCancelListener implements View.OnClickListener {
	final FootprintShareFragment fragment;
	FootprintShareCancelListener(FootprintShareFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.activity.selectTab(0);
		Analytics.getInstance(fragment.appContext).trackEvent("Footprint", "ShareFragment-Cancel",
				"Footprint-Cancel", 1);
	}
}
