/*
 * Shows a clicked notification's title, content and custom payload in a window without a title
 * bar, and records a screen view. The three values are read from string extras of the launching
 * intent.
 */
package com.obdazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.autumn.gingkgo.R;
import com.obdazo.analytics.Analytics;

public class NotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, or Android throws an error.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_clicked);
        Intent intent = getIntent();
        // These keys must match the extras the sender of this intent puts in. A missing extra
        // returns null.
        String title = intent.getStringExtra("notification title");
        String content = intent.getStringExtra("notification content");
        String custom = intent.getStringExtra("notification custom");
        TextView titleView = (TextView) findViewById(R.id.notification_title);
        TextView contentView = (TextView) findViewById(R.id.notification_content);
        TextView customView = (TextView) findViewById(R.id.notification_custom);
        titleView.setText(title);
        contentView.setText(content);
        customView.setText(custom);
        Analytics.getInstance(getApplicationContext()).trackScreen("NotificationActivity");
    }

}
