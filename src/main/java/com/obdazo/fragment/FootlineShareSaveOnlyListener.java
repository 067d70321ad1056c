/*
 * Click handler that saves a snapshot through the activity without sharing it, then logs one
 * Footline save-only analytics event.
 */
package com.obdazo.fragment;

import android.view.View;

import com.obdazo.analytics.Analytics;

class FootlineShareSaveOnlyListener implements View.OnClickListener {
	final FootlineShareFragment fragment;
	FootlineShareSaveOnlyListener(FootlineShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onClick(View v) {
    	fragment.activity.saveSnapshot();
		Analytics.getInstance(fragment.appContext).trackEvent("Footline", "ShareFragment-SaveOnly",
				"Footline-SaveOnly", 1);
    }
}
