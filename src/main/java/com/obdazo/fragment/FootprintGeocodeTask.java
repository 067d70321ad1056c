package com.obdazo.fragment;

import android.os.AsyncTask;

import com.app.resources.LayoutIds;
import com.obdazo.analytics.Analytics;
import com.obdazo.map.GeocoderFactory;
import com.obdazo.logging.LogUtil;

/**
 * Resolves the current address off the UI thread and hands it to the fragment, which stays marked
 * loading while the lookup runs.
 */
class FootprintGeocodeTask extends AsyncTask<Void, Void, String> {
	final FootprintMainFragment fragment;

	FootprintGeocodeTask(FootprintMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		LogUtil.info(FootprintMainFragment.TAG, "onPreExecute");
		fragment.setLoading(true);
	}

	@Override
	protected String doInBackground(Void... params) {
		LogUtil.info(FootprintMainFragment.TAG, "ondoInBackground");
		// Runs on a background thread, so only appContext is read here; fragment fields and views
		// are touched in onPostExecute on the UI thread.
		String location = GeocoderFactory.getGeocoder(fragment.appContext).getName();
		Analytics.getInstance(fragment.appContext).trackEvent("Location", "Geocode", "Baidu", 1);
		return location;
	}

	@Override
	protected void onPostExecute(String result) {
		LogUtil.info(FootprintMainFragment.TAG, "onPostExecute: " + result);
		// Loading is cleared before the new text is set and the map refreshed.
		fragment.setLoading(false);
		fragment.locationText = result;
		fragment.refreshMap();
		fragment.locationLoaded = true;
		fragment.showGuideOnce("first time footprint", LayoutIds.guide_pane_footprint);
	}
}
