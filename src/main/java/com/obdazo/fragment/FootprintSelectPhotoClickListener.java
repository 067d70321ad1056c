/*
 * Click handler that asks the fragment's activity to open photo selection and logs one
 * select-photo event; an activity that is not a FootprintActivity fails the cast.
 */
package com.obdazo.fragment;

import android.view.View;

import com.obdazo.activity.FootprintActivity;
import com.obdazo.analytics.Analytics;

class FootprintSelectPhotoClickListener implements View.OnClickListener {
	final FootprintMainFragment fragment;

	FootprintSelectPhotoClickListener(FootprintMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		((FootprintActivity) fragment.activity).selectPhoto();
		Analytics.getInstance(fragment.appContext).trackEvent("Footprint", "MainFragment-SelectPhoto",
				"Footprint-SelectPhoto", 1);
	}
}
