/*
 * Rotation button handler for the crop screen: it turns the shared static rotation angle by 90
 * degrees either way, logs the new angle, and redraws the crop view from a bitmap rebuilt at that
 * angle.
 */
package com.obdazo.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;

import com.app.resources.Ids;
import com.obdazo.analytics.Analytics;
import com.obdazo.logging.LogUtil;

class RotateCropListener implements OnClickListener {
	final CropActivity activity;
	
	RotateCropListener(CropActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == Ids.counterclockwise) {
            // The angle is never wrapped, so three counterclockwise taps from 0 leave -270, and
            // that value goes to getScaledBitmap as is.
            CropActivity.degrees -= 90;
            Analytics.getInstance(activity.getApplicationContext()).trackEvent("Photo", 
            		"Crop photo", "Counterclockwise", 1L);
		} else if (v.getId() == Ids.clockwise) {
            CropActivity.degrees += 90;
            Analytics.getInstance(activity.getApplicationContext()).trackEvent("Photo", 
            		"Crop photo", "Clockwise", 1L);
        } else {
            // Any other view leaves the angle unchanged but still rebuilds and redraws the image.
            CropActivity.degrees += 0;
        }
        LogUtil.info("CropActivity", "Degrees = " + CropActivity.degrees);
        Bitmap rotatedBitmap = activity.cropView.getScaledBitmap(CropActivity.degrees);
        activity.cropView.setImage(rotatedBitmap, 250, 250);
	}

}
