/*
 * Runnable that saves a footprint bitmap under the given file name with the activity's EXIF data,
 * then attaches that EXIF data to the saved file and refreshes the footprint view with it.
 */
package com.obdazo.activity;

import android.graphics.Bitmap;
import android.net.Uri;

import com.obdazo.application.AppConstants;

import java.util.Map;

class SaveFootprintRunnable implements Runnable {
	final FootprintActivity activity;
	private final Bitmap bitmap;
	private final String fileName;
	
	SaveFootprintRunnable(FootprintActivity activity, Bitmap bitmap, String fileName) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.fileName = fileName;
	}
	
    @Override
    public void run() {
        // Read once and reused, so the saved info and the attached EXIF come from the same map.
        Map<String, String> exifInfo = activity.getExifInfo();
        activity.saveFootprintInfo(bitmap, fileName, exifInfo);
        // Built from appDir and fileName; the next two steps find the photo only if
        // saveFootprintInfo writes it there.
        Uri savedPhotoUri = Uri.parse("file://" + AppConstants.appDir + "/" + fileName);
        FootprintActivity.attachExifInfo(activity, savedPhotoUri, exifInfo);
        FootprintActivity.refreshFootprintView(activity, savedPhotoUri);
    }
}
