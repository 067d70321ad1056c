/*
 * Setting button handler: opens the fragment's edit dialog, then logs both a setting event and a
 * Footprint Setting screen view.
 */
package com.obdazo.fragment;

import android.view.View;

import com.obdazo.analytics.Analytics;

class FootprintSettingClickListener implements View.OnClickListener {
	final FootprintMainFragment fragment;

	FootprintSettingClickListener(FootprintMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showEditDialog();
		Analytics.getInstance(fragment.appContext).trackEvent("Footprint", "MainFragment-Setting",
				"Footprint-Setting", 1);
		
		Analytics.getInstance(fragment.appContext).trackScreen("Footprint Setting Screen");
	}
}
