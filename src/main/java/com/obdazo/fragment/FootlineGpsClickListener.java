/*
 * Click handler for the GPS control that asks the fragment to open location settings and then logs
 * one event in the Footline analytics category.
 */
package com.obdazo.fragment;

import android.view.View;

import com.obdazo.analytics.Analytics;

class FootlineGpsClickListener implements View.OnClickListener {
	final FootlineMainFragment fragment;
	FootlineGpsClickListener(FootlineMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Opens the location settings, then counts the tap.
		fragment.openLocationSettings();
		Analytics.getInstance(fragment.appContext).trackEvent("Footline", "MainFragment-GPS",
				"Footline-GPS", 1);
	}
}
