/*
 * Click handler for the main screen that switches to footprint mode: it starts the activity
 * registered for the FootprintProxy action and logs a Mode analytics event.
 */
package com.obdazo.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.obdazo.analytics.Analytics;
import com.obdazo.interfaces.locate.LocationTracker;

class FootprintButtonListener implements OnClickListener {
	final MainActivity activity;
	
	FootprintButtonListener(MainActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        // Stopping comes before the launch, so the shared tracker is already off when the
        // footprint screen starts.
        LocationTracker.getInstance(activity.getApplicationContext()).stop();
        Intent footprintIntent = new Intent("android.intent.action.FootprintProxy");
        activity.startActivity(footprintIntent);
        Analytics.getInstance(activity.getApplicationContext()).trackEvent("Mode", 
        		"Mode-Footprint", "Button-Footprint", 1L);
    }
}
