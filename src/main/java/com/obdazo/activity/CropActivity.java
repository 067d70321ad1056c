/*
 * Shows a photo in a CropImgView to be cropped. onCreate wires the ok and cancel buttons to one
 * SaveCropListener and both rotate buttons to one RotateCropListener, then decodes the photo
 * bounded by the view's available size, turns it upright by its EXIF rotation and hands it to the
 * view.
 */
package com.obdazo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.app.resources.Ids;
import com.app.resources.LayoutIds;
import com.obdazo.analytics.Analytics;
import com.obdazo.application.ImageUtils;
import com.obdazo.crop.CropImgView;
import com.obdazo.logging.LogUtil;

/**
 * Crops the photo given by the "uri or bitmap" extra (a Uri). SaveCropListener writes the crop to
 * AppConstants.croppedPhotoUri and answers RESULT_OK; a photo that does not decode ends the
 * screen with RESULT_CANCELED.
 */
public class CropActivity extends Activity {
	private static final String TAG = CropActivity.class.getName();

	public CropImgView cropView;

	/**
	 * Total rotation of the photo, set to 0 when a crop starts.
	 */
	static int degrees = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.layout_crop);
		cropView = (CropImgView) findViewById(Ids.cropimage);
		// The reset is needed because the field is static and would otherwise keep the rotation
		// from an earlier crop.
		degrees = 0;

		SaveCropListener saveListener = new SaveCropListener(this);
		findViewById(Ids.ok_button).setOnClickListener(saveListener);
		findViewById(Ids.cancel_button).setOnClickListener(saveListener);
		RotateCropListener rotateListener = new RotateCropListener(this);
		findViewById(Ids.clockwise).setOnClickListener(rotateListener);
		findViewById(Ids.counterclockwise).setOnClickListener(rotateListener);

		Uri photoUri = getIntent().getParcelableExtra("uri or bitmap");
		String photoPath = ImageUtils.getRealPathFromUri(this, photoUri);
		// The view's available width and height are passed as the decode bounds.
		Bitmap photo = ImageUtils.decodeScaledBitmap(photoPath, (int) CropImgView.getAvailableWidth(this),
				(int) CropImgView.getAvailableHeight(this));
		if (photo == null) {
			LogUtil.warn(TAG, "Cannot decode photo " + photoPath);
			// The runnable is posted, not run, so it executes on the main thread after onCreate
			// has returned and finish has been called.
			new Handler().post(new InvalidPhotoRunnable(this));
			setResult(RESULT_CANCELED);
			finish();
			// Returning skips the crop view setup, which has no bitmap to show.
			return;
		}
		// The photo is turned upright once; the rotate buttons then turn this upright bitmap.
		int rotation = ImageUtils.getExifRotation(photoPath);
		if (rotation != 0) {
			photo = ImageUtils.scaleRotateBitmap(photo, 1f, 1f, rotation);
		}
		// The same 250 x 250 dp crop window as after a rotation.
		cropView.setImage(photo, 250, 250);
		Analytics.getInstance(getApplicationContext()).trackScreen("Crop Screen");
	}
}
