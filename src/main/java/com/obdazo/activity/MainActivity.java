/*
 * Main menu screen: it sets the layout, gives each mode button a listener that receives this
 * activity, and reports the screen to Analytics on every onCreate.
 */
package com.obdazo.activity;

import android.os.Bundle;

import com.app.resources.Ids;
import com.app.resources.LayoutIds;
import com.obdazo.analytics.Analytics;

/**
 * The main screen: one button opens footprint mode, the other footline mode.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.main_screen);
		findViewById(Ids.footprint).setOnClickListener(new FootprintButtonListener(this));
		findViewById(Ids.footline).setOnClickListener(new FootlineButtonListener(this));
		Analytics.getInstance(getApplicationContext()).trackScreen("Main Screen");
	}
}
