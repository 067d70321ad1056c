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
		LogUtil.info(FootprintMainFragment.TAG3, "rotate = " + status.x + ", overlook = " + status.y
				+ ", zoom = " + status.size + ", target = "
				+ status.position);
		// The first status seen becomes the static baseline. A later status differing in x, y,
		// size or position ends first launch and records the map height.
		if (FootprintMainFragment.lastLocation == null) {
			FootprintMainFragment.baseScale = status.x;
			FootprintMainFragment.baseWidth = status.y;
			FootprintMainFragment.baseHeight = status.size;
			FootprintMainFragment.lastLocation = status.position;
		}
        if (FootprintMainFragment.firstLaunch) {
            if (!(FootprintMainFragment.baseScale == status.x
                    && FootprintMainFragment.baseWidth == status.y
                    && FootprintMainFragment.baseHeight == status.size
                    && FootprintMainFragment.lastLocation.equals(status.position))) {
            	FootprintMainFragment.firstLaunch = false;
                FootprintMainFragment.stableHeight = fragment.mapView.getHeight();
            }
        }
		fragment.updateLine();
		// Stored after updateLine, so during that call mapZoom still holds the previous size.
		FootprintMainFragment.mapZoom = status.size;
	}

}
