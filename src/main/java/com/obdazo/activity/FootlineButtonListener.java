/*
 * Click handler for the main screen that starts the activity registered for the Footline intent
 * action, then records a Mode analytics event with value 1.
 */
package com.obdazo.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.obdazo.analytics.Analytics;

class FootlineButtonListener implements OnClickListener {
	final MainActivity activity;
	
	FootlineButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        Intent footlineIntent = new Intent("android.intent.action.Footline");
        activity.startActivity(footlineIntent);
        Analytics.getInstance(activity.getApplicationContext()).trackEvent("Mode", 
        		"Mode-Footline", "Button-Footline", 1L);
	}
	
}
