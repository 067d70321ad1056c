/*
 * Click handler that saves a snapshot through the activity, then shares the image through the
 * share fragment, and then logs one Footline save-and-share analytics event.
 */
package com.obdazo.fragment;

import android.view.View;

import com.obdazo.analytics.Analytics;

class FootlineShareSaveAndShareListener implements View.OnClickListener {
	final FootlineShareFragment fragment;
	FootlineShareSaveAndShareListener(FootlineShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onClick(View v) {
    	// Saves first, so shareImage runs only after saveSnapshot has returned.
    	fragment.activity.saveSnapshot();
		fragment.shareImage();
		Analytics.getInstance(fragment.appContext).trackEvent("Footline", "ShareFragment-SaveAndShare",
				"Footline-SaveAndShare", 1);
    }
}
