package com.obdazo.fragment;

import android.os.AsyncTask;

import com.app.res.Layouts;
import com.obdazo.analytics.Analytics;
import com.obdazo.map.GeocoderFactory;
import com.obdazo.logging.LogUtil;

/**
 * Resolves the current address off the UI thread and hands it to the fragment, which stays marked
 * ready while the lookup runs.
 */
class FootprintGeocodeTask extends AsyncTask<Void, Void, String> {
	final FootprintMainFragment fragment;

	FootprintGeocodeTask(FootprintMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		LogUtil.info(FootprintMainFragment.TAG3, "onPreExecute");
		fragment.setReady(true);
	}

	@Override
	protected String doInBackground(Void... params) {
		LogUtil.info(FootprintMainFragment.TAG3, "ondoInBackground");
		// Runs on a background thread, so only appContext is read here; fragment fields and views
		// are touched in onPostExecute on the UI thread.
		String location = GeocoderFactory.getGeocoder(fragment.appContext).getAddress();
		Analytics.getInstance(fragment.appContext).trackEvent("Location", "Geocode", "Baidu", 1);
		return location;
	}

	@Override
	protected void onPostExecute(String result) {
		LogUtil.info(FootprintMainFragment.TAG3, "onPostExecute: " + result);
		// Ready is cleared before the new text is set and the map refreshed.
		fragment.setReady(false);
		fragment.locationText = result;
		fragment.refreshMap();
		fragment.tabSelected = true;
		fragment.showGuideOnce("first time footprint", Layouts.guide_pane_footprint);
	}
}
