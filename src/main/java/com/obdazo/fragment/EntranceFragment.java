/*
 * Runs photo capture from the entrance screen. Touch listeners built with this fragment go on the
 * two photo views. takePhoto adds a generated file name to the static pendingPhotoNames queue and
 * opens the camera to write to that file under AppConfig.photoDir. onActivityResult drops a queued
 * name on cancel or failure. On success it calls onPhotoCaptured, which posts the result to
 * MainThreadHandler and, depending on captureStep, notifies the host or starts the next capture.
 * loadPhoto decodes and rotates a photo, adds it to PhotoStore and resets the views. The host
 * activity must implement EntranceHost.
 */
package com.obdazo.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.autumn.gingkgo.R;
import com.obdazo.analytics.Analytics;
import com.obdazo.application.AppConfig;
import com.obdazo.application.AppUtils;
import com.obdazo.application.MainThreadHandler;
import com.obdazo.application.PhotoInfo;
import com.obdazo.application.PhotoStore;
import com.obdazo.crop.CropImgView;
import com.obdazo.log.AppLogger;
import com.obdazo.locate.LocationProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EntranceFragment extends Fragment {
    public static final String TAG = EntranceFragment.class.getName();
    /**
     * The only code onActivityResult acts on is 1, which matches this value.
     */
    private final int requestCode = 1;
    private LinearLayout entranceLayout;
    Context context;
    Activity activity;
    ImageView disablePhotoView;
    ImageView disablePhotosView;
    // A static counter to reflect the capture step.
    static int captureStep = 1;

    /**
     * Holds the names of captures started but not yet resolved, in start order. takePhoto adds at
     * the tail, and a cancelled result polls the head. Because the field is static, the queue is
     * shared by all instances of this fragment.
     */
    static Queue pendingPhotoNames = new ConcurrentLinkedQueue(); // thread-safe

    private Handler mainHandler = new Handler();


    /**
     * Before onActivityCreated sets activity, commands are dropped without notice.
     */
    private void notifyHost(int command, Object... param) {
        if (activity != null)
            ((EntranceHost) activity).notifyHost(command, param);
    }

    private void onPhotoCaptured(Intent data) {
        // On the first step the host gets command 2 with parameters 1 and 1, before the result is
        // posted.
        if (captureStep == 1)
            notifyHost(2, 1, 1);

        postPhotoResult(data);
        // At step 2 a new capture starts right after the result is posted, so photos are taken one
        // after another.
        if (captureStep == 2)
            takePhoto();
    }

    private void loadPhoto(Intent data, Map locationExif, String photoName) {
        Bitmap bitmap;
        // The photo comes from a "data" bitmap in the result extras if there are extras. Otherwise
        // it is decoded from photoDir/photoName, bounded by the crop width and height truncated to
        // int.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null)
                bitmap = (Bitmap) bundle.get("data");
            else {
                bitmap = AppUtils.decodeBitmap(AppConfig.photoDir + "/" + photoName, (int) CropImgView
                        .getCropWidth(activity), (int) CropImgView.getCropHeight(activity));
                AppLogger.debug(TAG, "[extras == null]Read Photo Name = " + AppConfig.photoDir + "/" + photoName);
            }
        } else {
            bitmap = AppUtils.decodeBitmap(AppConfig.photoDir + "/" + photoName, (int) CropImgView
                    .getCropWidth(activity), (int) CropImgView.getCropHeight(activity));
            AppLogger.debug(TAG, "Read Photo Name = " + AppConfig.photoDir + "/" + photoName);
        }
        // A failed decode ends here with a warning. Nothing is added to PhotoStore and the views
        // are not reset.
        if (bitmap == null) {
            Log.w(TAG, "token photo is NULL");
            return;
        }
        PhotoInfo photo = new PhotoInfo(null, locationExif);
        // The rotation is always read from the file, even when the bitmap came from extras. For
        // example, a degree of 90 makes a 640 x 480 bitmap a filtered 480 x 640 copy.
        int degree = AppUtils.getPhotoRotation(AppConfig.photoDir + "/" + photoName);
        AppLogger.debug(TAG, "Need to rollback the degree = " + degree);
        Matrix matrix = new Matrix();
        matrix.preRotate(degree);
        photo.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        AppLogger.debug(TAG, "token photo = " + photo.bitmap.getWidth() + " x " + photo.bitmap.getHeight());
        PhotoStore.add(photo);
        resetPhotoViews();
    }

    private void scanMediaFile(Uri fileUri) {
        AppLogger.debug(TAG, "Uri path for updating gallery = " + fileUri.getPath());
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(fileUri);
        // The broadcast asks the media scanner to index the file so it appears in the gallery.
        context.sendBroadcast(mediaScanIntent);
    }

    private void saveLocationToImage(Uri fileUri, Map locationExif) {
        try {
            // Any exception is logged and a ShowLocationErrorRunnable is posted to mainHandler, so
            // no failure reaches the caller.
            AppUtils.writeLocationToExif(context, fileUri, locationExif);
        } catch (Exception e) {
            Log.w(TAG, "Save location into image", e);
            mainHandler.post(new ShowLocationErrorRunnable(this));
        }
    }

    private void postPhotoResult(final Intent data) {
        MainThreadHandler.getInstance().post(new PostPhotoResultRunnable(this, data));
    }

    /**
     * Synchronized on the fragment, so concurrent callers add a name and launch the camera one at
     * a time.
     */
    final synchronized void takePhoto() {
        String photoName = AppUtils.generateFileName() + ".jpg";
        pendingPhotoNames.add(photoName);

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT tells the camera to write the full image to photoDir/photoName.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.photoDir, photoName)));
        try {
            startActivityForResult(takePhotoIntent, requestCode);
        } catch (Exception e) {
            pendingPhotoNames.remove(photoName);
            Toast.makeText(context, context.getResources().getString(R.string.camera_tip), Toast.LENGTH_LONG).show();
        }
    }

    final Map getLocationExif() {
        double latitude = LocationProvider.getInstance(context).getLastLocation().getLatitude();
        double longitude = LocationProvider.getInstance(context).getLastLocation().getLongitude();
        double altitude = LocationProvider.getInstance(context).getLastLocation().getAltitude();

        // Holds altitude, latitude and longitude as boxed Doubles under three string keys, the
        // form loadPhoto and saveLocationToImage take.
        Map locationExif = new HashMap();
        locationExif.put("photo location attitude", altitude);
        locationExif.put("photo location latitude", latitude);
        locationExif.put("photo location longitude", longitude);
        return locationExif;
    }

    private void resetPhotoViews() {
        // Views may only be changed on the UI thread, so the reset goes through runOnUiThread from
        // whatever thread calls this.
        getActivity().runOnUiThread(new ResetPhotoViewsRunnable(this));
    }

    public void setPhotoState(int photoNumber) {
        // Only a count of zero changes anything: both views get their disabled images and the
        // entrance layout is shown.
        if (photoNumber == 0) {
            disablePhotoView.setImageResource(R.drawable.disabled_photo);
            disablePhotosView.setImageResource(R.drawable.disabled_photos);
            entranceLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fields are set here, so the views and context exist only after this call. Views are
        // looked up in the activity's hierarchy, and a listener is attached only when its view is
        // found.
        activity = getActivity();
        context = activity.getApplicationContext();
        entranceLayout = (LinearLayout) activity.findViewById(R.id.main_entrance);

        disablePhotoView = (ImageView) getActivity().findViewById(R.id.photo_disable);
        if (disablePhotoView != null)
            disablePhotoView.setOnTouchListener(new PhotoTouchListener(this));
        disablePhotosView = (ImageView) getActivity().findViewById(R.id.photos_disable);
        if (disablePhotosView != null)
            disablePhotosView.setOnTouchListener(new PhotosTouchListener(this));
        Analytics.getInstance(context).trackPage("EntranceFragment");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The entrance layout is made visible whatever the result.
        if (entranceLayout.getVisibility() != LinearLayout.VISIBLE) {
            disablePhotoView.setImageResource(R.drawable.disabled_photo);
            disablePhotosView.setImageResource(R.drawable.disabled_photos);
            entranceLayout.setVisibility(LinearLayout.VISIBLE);
        }
        if (resultCode != Activity.RESULT_OK) {
            // Drops the oldest pending name. For example, with a.jpg then b.jpg queued, a cancel
            // removes a.jpg.
            pendingPhotoNames.poll();
            disablePhotoView.setImageResource(R.drawable.disabled_photo);
            disablePhotosView.setImageResource(R.drawable.disabled_photos);
            return;
        }

        // Codes other than 1 fall through with no action.
        switch (requestCode) {
            case 1:
                AppLogger.debug(TAG, "Finished taking photo");
                onPhotoCaptured(data);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attach fails early if the host lacks EntranceHost, so the cast in notifyHost cannot fail
        // later.
        if (!(activity instanceof EntranceHost))
            throw new ClassCastException(activity.toString() + "must implement IEntranceFgmt");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_entrance, container, false);
    }
}
