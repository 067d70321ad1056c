/*
 * Camera button handler: stops the location tracker, asks the activity to take a photo and logs a
 * camera event. The cast to FootprintActivity throws if the fragment's activity is another type.
 */
package com.obdazo.fragment;

import android.view.View;

import com.obdazo.activity.FootprintActivity;
import com.obdazo.analytics.Analytics;
import com.obdazo.interfaces.locate.LocationTracker;

class FootprintCameraClickListener implements View.OnClickListener {
	final FootprintMainFragment fragment;

	FootprintCameraClickListener(FootprintMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		LocationTracker.getInstance(fragment.appContext).stop();
		((FootprintActivity) fragment.activity).takePhoto();
		Analytics.getInstance(fragment.appContext).trackEvent("Footprint", "MainFragment-Camera",
				"Footprint-Camera", 1);
	}
}
