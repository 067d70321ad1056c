/*
 * Clear callback that logs a map-loaded message and then redraws the fragment's line through
 * updateLine.
 */
package com.obdazo.fragment;

import com.obdazo.interfaces.view.OnClearListener;
import com.obdazo.logging.LogUtil;

class FootprintMapLoadedListener implements OnClearListener {
	final FootprintMainFragment fragment;
	FootprintMapLoadedListener(FootprintMainFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onClear() {
    	LogUtil.info(FootprintMainFragment.TAG, "onMapLoaded");
        fragment.updateLine();
    }
}
