package com.obdazo.fragment;

import android.view.View;

import com.obdazo.analytics.Analytics;

class FootlineSettingClickListener implements View.OnClickListener {
	final FootlineMainFragment fragment;
	FootlineSettingClickListener(FootlineMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Opens the settings dialog, then logs the tap both as an event and as a screen view.
		fragment.showSettingsDialog();
		Analytics.getInstance(fragment.appContext).trackEvent("Footline", "MainFragment-Setting",
				"Footline-Setting", 1);
		
		Analytics.getInstance(fragment.appContext).trackScreen("Footline Setting Screen");
	}
}
