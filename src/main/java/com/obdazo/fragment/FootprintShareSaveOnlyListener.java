/*
 * Click handler that saves a snapshot through the activity without sharing it, then logs one
 * Footprint save-only analytics event.
 */
package com.obdazo.fragment;

import android.view.View;

import com.obdazo.analytics.Analytics;

class FootprintShareSaveOnlyListener implements View.OnClickListener {
	final FootprintShareFragment fragment;
	
    FootprintShareSaveOnlyListener(FootprintShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onClick(View v) {
    	fragment.activity.saveSnapshot();
		Analytics.getInstance(fragment.appContext).trackEvent("Footprint", "ShareFragment-SaveOnly",
				"Footprint-SaveOnly", 1);
    }
}
