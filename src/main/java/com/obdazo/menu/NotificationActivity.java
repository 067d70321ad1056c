/*
 * Displays a pushed notification's title, content and custom value, read from the launching
 * intent's extras under the same keys the push receiver writes. Intents built for the receiver's
 * own location notifications carry only title and content, so the custom field gets no value in
 * that case.
 */
package com.obdazo.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.app.resources.Ids;
import com.app.resources.LayoutIds;
import com.obdazo.analytics.Analytics;

public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.notification_clicked);
        Intent intent = getIntent();
        String title = intent.getStringExtra("notification title");
		String content = intent.getStringExtra("notification content");
		String custom = intent.getStringExtra("notification custom");
		TextView titleView = (TextView) findViewById(Ids.notification_title);
		titleView.setText(title);
		TextView contentView = (TextView) findViewById(Ids.notification_content);
		contentView.setText(content);
		TextView customView = (TextView) findViewById(Ids.notification_custom);
		customView.setText(custom);
		Analytics.getInstance(getApplicationContext()).trackScreen("Notification Screen");
	}

}
