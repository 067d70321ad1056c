/*
 * Cancel handler for the Footline share screen: switches the activity to tab 0 and logs one
 * Footline cancel event.
 */
package com.obdazo.fragment;

import android.view.View;

import com.obdazo.analytics.Analytics;

class FootlineShareCancelListener implements View.OnClickListener {
	final FootlineShareFragment fragment;
	FootlineShareCancelListener(FootlineShareFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.activity.selectTab(0);
		Analytics.getInstance(fragment.appContext).trackEvent("Footline", "ShareFragment-Cancel",
				"Footline-Cancel", 1);
	}
}
