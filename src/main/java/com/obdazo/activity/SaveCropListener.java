/*
 * OK handler for the crop screen. For the OK button it saves the cropped bitmap and returns
 * RESULT_OK, or RESULT_CANCELED when the view gives no crop, then logs the scale factor and
 * rotation angle.
 */
package com.obdazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;

import com.app.resources.Ids;
import com.obdazo.analytics.Analytics;
import com.obdazo.application.AppConstants;
import com.obdazo.application.ImageUtils;

class SaveCropListener implements OnClickListener {
	final CropActivity activity;
	
	SaveCropListener(CropActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.ok_button) {
            Bitmap croppedImage = activity.cropView.getCroppedImage();
            if (croppedImage != null) {
                // Always written to the one croppedPhotoUri path, so each crop replaces the
                // previous file and the caller reads the result from there; the returned intent is
                // empty.
                ImageUtils.saveBitmap(croppedImage, AppConstants.croppedPhotoUri.getPath());
                
                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_OK, intent);
            } else {
                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_CANCELED, intent);
            }
            Analytics.getInstance(activity.getApplicationContext()).trackEvent("Photo", 
            		"Scale photo", String.valueOf(activity.cropView.getPhotoScaler()), 1L);
            Analytics.getInstance(activity.getApplicationContext()).trackEvent("Photo", 
            		"Rotate photo", String.valueOf(CropActivity.degrees), 1L);  
        }
        // Runs for every clicked view, so a click on any other view closes the screen without
        // setting a result here.
        activity.finish();
    }
}
