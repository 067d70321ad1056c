package com.obdazo.fragment;

import android.view.View;

import com.obdazo.interfaces.view.MarkerInfo;
import com.obdazo.interfaces.view.OnMarkerClickListener;
import com.obdazo.logging.LogUtil;

class FootprintMapStatusListener implements OnMarkerClickListener {
	final FootprintMainFragment fragment;
	FootprintMapStatusListener(FootprintMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMarkerClick(MarkerInfo status) {
		// Ignored while the map is hidden, so an invisible map changes neither the baseline nor
		// the line.
		if (!fragment.mapView.isShown() || fragment.mapView.getVisibility() != View.VISIBLE) {
			return;
		}
		LogUtil.info(FootprintMainFragment.TAG, "rotate = " + status.rotation + ", overlook = " + status.overlook
				+ ", zoom = " + status.zoom + ", target = "
				+ status.target);
		// The first status seen becomes the static baseline. A later status differing in rotation,
		// overlook, zoom or target ends first launch and records the map height.
		if (FootprintMainFragment.baseTarget == null) {
			FootprintMainFragment.baseRotation = status.rotation;
			FootprintMainFragment.baseOverlook = status.overlook;
			FootprintMainFragment.baseZoom = status.zoom;
			FootprintMainFragment.baseTarget = status.target;
		}
        if (FootprintMainFragment.firstLaunch) {
            if (!(FootprintMainFragment.baseRotation == status.rotation
                    && FootprintMainFragment.baseOverlook == status.overlook
                    && FootprintMainFragment.baseZoom == status.zoom
                    && FootprintMainFragment.baseTarget.equals(status.target))) {
            	FootprintMainFragment.firstLaunch = false;
                FootprintMainFragment.stableHeight = fragment.mapView.getHeight();
            }
        }
		fragment.updateLine();
		// Stored after updateLine, so during that call mapZoom still holds the previous zoom.
		FootprintMainFragment.mapZoom = status.zoom;
	}

}
