/*
 * Map overlay listener. The first overlay change while firstLaunch is set clears that flag and
 * records the map height. Each position change stores the new coordinates and redraws the line at
 * their relative screen position.
 */
package com.obdazo.fragment;

import android.graphics.Point;

import com.obdazo.analytics.Analytics;
import com.obdazo.application.ImageUtils;
import com.obdazo.interfaces.locate.GeoPoint;
import com.obdazo.interfaces.view.OnOverlayListener;

class FootprintMapListener implements OnOverlayListener {
	final FootprintMainFragment fragment;

    FootprintMapListener(FootprintMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onOverlayChanged() {
		// firstLaunch and stableHeight are static, so they are shared by all fragment instances.
		if (FootprintMainFragment.firstLaunch) {
			FootprintMainFragment.firstLaunch = false;
			FootprintMainFragment.stableHeight = fragment.mapView.getHeight();
		}
		Analytics.getInstance(fragment.appContext).trackEvent("Map", "Drag footprint",
				"Footprint", 1);
	}

	@Override
	public void onOverlayPositionChanged(GeoPoint target) {
		fragment.latitude = target.latitude;
		fragment.longitude = target.longitude;
		// If toScreenPoint returns null, the ratios and line keep their old values.
		Point point = fragment.map.toScreenPoint(fragment.latitude, fragment.longitude);

		if (point != null) {
			// Ratio is pixel divided by view size; for example, x 270 in a 1080-wide map gives
			// 0.25.
			fragment.ratioX = (1.0f * point.x + ImageUtils.dpToPx(
					fragment.appContext, 0f)) / fragment.mapView.getWidth();
			fragment.ratioY = 1.0f * point.y / fragment.mapView.getHeight();
			fragment.drawLine(fragment.ratioX, fragment.ratioY);
		}
	}
}
