/*
 * Runs footprint mode. takePhoto and selectPhoto start the camera or gallery, and onActivityResult
 * routes their results. refreshFootprintView reads the photo's EXIF, sets the geocoder position
 * and opens CropActivity, and the CROP_PHOTO result hands that EXIF to FootprintMainFragment. The
 * photo name, path and EXIF are kept in static fields between these steps, and they are shared by
 * every instance. When the camera returns a bitmap instead of writing the file, the bitmap is
 * saved on a background handler through SaveFootprintRunnable.
 */
package com.obdazo.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;

import com.app.resources.Ids;
import com.app.resources.LayoutIds;
import com.app.resources.StringIds;
import com.obdazo.application.AppConstants;
import com.obdazo.application.BackgroundHandlers;
import com.obdazo.application.ImageUtils;
import com.obdazo.application.PhotoResult;
import com.obdazo.application.PhotoResultHolder;
import com.obdazo.fragment.FootprintMainFragment;
import com.obdazo.interfaces.locate.LocationTracker;
import com.obdazo.logging.LogUtil;
import com.obdazo.map.GeocoderFactory;
import com.obdazo.map.MapViewFactory;
import com.obdazo.share.TabbedShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The footprint screen. A photo is taken or selected, cropped by CropActivity, and its date and
 * place (from its EXIF) go to FootprintMainFragment, which draws the card.
 */
public class FootprintActivity extends TabbedShareActivity {
	private static final String TAG = FootprintActivity.class.getName();

	/**
	 * These request codes are what onActivityResult switches on, and any result other than
	 * RESULT_OK is dropped before the switch.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int SELECT_PHOTO = 2;
	private static final int CROP_PHOTO = 3;

	/**
	 * Static, like PhotoResultHolder, so they outlive this activity if it is recreated while the
	 * camera or the crop screen is open.
	 */
	private static String photoName;
	private static String photoPath;
	/** Date, latitude, longitude and altitude of photoPath, read before the crop. */
	private static String[] photoExif;

	private Handler handler = new Handler();

	@Override
	protected int getContentLayout() {
		return LayoutIds.pane_footprint;
	}

	@Override
	protected int getMainFragmentId() {
		return Ids.footprint_main_fragment;
	}

	@Override
	protected int getShareFragmentId() {
		return Ids.footprint_share_fragment;
	}

	@Override
	protected int getTitleResId() {
		return StringIds.footprint;
	}

	/**
	 * The camera writes the photo into appDir under a new timestamp name.
	 */
	public void takePhoto() {
		// The name is kept statically, so onPhotoTaken and refreshPhotoResult can find the same
		// file after the camera returns.
		photoName = ImageUtils.currentTimestamp() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT asks the camera to write the full photo to this file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConstants.appDir, photoName)));
		try {
			startActivityForResult(intent, TAKE_PHOTO);
		} catch (ActivityNotFoundException e) {
			// No app handles the intent, so a tip toast is shown instead.
			Toast.makeText(this, StringIds.camera_tip, Toast.LENGTH_LONG).show();
		}
	}

	public void selectPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		try {
			startActivityForResult(intent, SELECT_PHOTO);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, StringIds.gallery_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The place of the photo being taken, keyed as ImageUtils.writeLocationExif reads it; null
	 * before any photo.
	 */
	Map getExifInfo() {
		PhotoResult result = PhotoResultHolder.getPhotoResult();
		return result != null ? result.locationInfo : null;
	}

	/**
	 * Writes the bitmap as a JPEG into appDir under fileName; a failure is told by a toast.
	 */
	void saveFootprintInfo(Bitmap bitmap, String fileName, Map exifInfo) {
		LogUtil.info(TAG, "Save " + fileName + ", location = " + exifInfo);
		try {
			FileOutputStream out = new FileOutputStream(new File(AppConstants.appDir, fileName));
			// Quality 100 is the highest JPEG quality.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			LogUtil.warn(TAG, "Failed to save " + fileName + ": " + e);
			handler.post(new FailedSaveToastRunnable(this));
		}
	}

	static void attachExifInfo(FootprintActivity activity, Uri photoUri, Map exifInfo) {
		try {
			// Any failure is only logged, so the flow still goes on to the crop, just without the
			// place in the file.
			ImageUtils.writeLocationExif(activity, photoUri, exifInfo);
		} catch (Exception e) {
			LogUtil.warn(TAG, "Failed to write location into " + photoUri + ": " + e);
		}
	}

	/**
	 * Reads date, latitude, longitude and altitude of the original photo, corrects them for the
	 * Baidu map and has the place name looked up while the photo is cropped; then starts the crop.
	 * May be called off the main thread.
	 */
	static void refreshFootprintView(final FootprintActivity activity, final Uri photoUri) {
		photoPath = ImageUtils.getRealPathFromUri(activity, photoUri);
		// Indices 1 and 2 of photoExif are parsed below as latitude and longitude.
		photoExif = ImageUtils.readExifInfo(photoPath);
		MapViewFactory.rectifyCoordinates(activity, photoPath, photoExif);
		GeocoderFactory.getGeocoder(activity).setPosition(Double.parseDouble(photoExif[1]),
				Double.parseDouble(photoExif[2]));
		// startActivityForResult is posted to the UI thread, because this method may run on
		// another thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(activity, CropActivity.class);
				intent.putExtra("uri or bitmap", photoUri);
				activity.startActivityForResult(intent, CROP_PHOTO);
			}
		});
	}

	/**
	 * A bitmap that the camera returned is saved on a background thread, under the name given
	 * to the camera.
	 */
	static void refreshPhotoResult(FootprintActivity activity, PhotoResult result) {
		if (result != null && result.bitmap != null) {
			BackgroundHandlers.getBackgroundHandler().post(
					new SaveFootprintRunnable(activity, result.bitmap, photoName));
		}
	}

	/**
	 * The place is the tracker's last valid location. A camera that returned a bitmap is saved
	 * first; a camera that wrote the file itself gets the place at once.
	 */
	private void onPhotoTaken(Intent data) {
		Location location = LocationTracker.getInstance(getApplicationContext()).getLastLocation();
		Map<String, Double> exifInfo = new HashMap<String, Double>();
		exifInfo.put("photo location latitude", location.getLatitude());
		exifInfo.put("photo location longitude", location.getLongitude());
		exifInfo.put("photo location attitude", location.getAltitude());
		Bitmap bitmap = null;
		if (data != null && data.getExtras() != null) {
			bitmap = (Bitmap) data.getExtras().get("data");
		}
		// The holder keeps the bitmap and place, which refreshPhotoResult and getExifInfo read
		// later.
		PhotoResultHolder.setPhotoResult(new PhotoResult(bitmap, exifInfo));
		if (bitmap != null) {
			// With a bitmap, the refresh is posted to the main handler rather than run inline.
			handler.post(new FootprintRefreshRunnable(this));
		} else {
			// Without a bitmap, the file named in takePhoto is the photo.
			Uri photoUri = Uri.fromFile(new File(AppConstants.appDir, photoName));
			attachExifInfo(this, photoUri, exifInfo);
			refreshFootprintView(this, photoUri);
		}
	}

	/**
	 * Hands the photo's date and place, read before the crop, to the main fragment.
	 */
	private void onPhotoCropped() {
		((FootprintMainFragment) mapFragment).applyLocationArgs(photoExif);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.info(TAG, "onActivityResult " + requestCode + ", " + resultCode);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case TAKE_PHOTO:
				onPhotoTaken(data);
				break;
			case SELECT_PHOTO:
				if (data != null && data.getData() != null) {
					// The gallery's Uri goes straight to the EXIF read and the crop, with no
					// location written.
					refreshFootprintView(this, data.getData());
				}
				break;
			case CROP_PHOTO:
				onPhotoCropped();
				break;
			default:
				break;
		}
	}
}
