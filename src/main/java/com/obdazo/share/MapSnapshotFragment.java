/*
 * Shows a map in a square area of the fragment's layout and captures it as a bitmap for sharing.
 * onActivityCreated binds the hosting TabbedShareActivity, builds the map through MapViewFactory
 * and centres it on the current position. Later, getSnapshot asks the map for an image, and the
 * map's callback hands it to onSnapshot and then to the activity. Subclasses supply the layout,
 * map type, save path and snapshot handling through the protected hooks.
 */
package com.obdazo.share;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.resources.Drawables;
import com.app.resources.Ids;
import com.app.resources.LayoutIds;
import com.app.resources.StringIds;
import com.obdazo.application.AppConstants;
import com.obdazo.application.ImageUtils;
import com.obdazo.interfaces.locate.GeoPoint;
import com.obdazo.interfaces.locate.LocationTracker;
import com.obdazo.interfaces.view.MapController;
import com.obdazo.interfaces.view.MapOptionsBuilder;
import com.obdazo.interfaces.view.OnBitmapListener;
import com.obdazo.logging.LogUtil;
import com.obdazo.map.MapViewFactory;

public class MapSnapshotFragment extends Fragment {
    public static final String TAG = MapSnapshotFragment.class.getName();

    /**
     * Set in onActivityCreated and null before it, which addLocationMarker checks.
     */
    public TabbedShareActivity activity;
    public Context appContext;
    public View mapView;
    public MapController map;
    protected View rootView;
    protected Bitmap snapshotBitmap;
    private LinearLayout squareArea;
    protected final int defaultZoom = 14;

    protected int getLayoutId() {
        return LayoutIds.footline_main_fragment;
    }

    /**
     * Starts as a single space, not empty, and getSavedSnapshotPath returns this until the first
     * save.
     */
    private String savedPath = " ";

    /**
     * Requests a capture, then returns the field as it stands at that moment. The captured image
     * reaches the activity through onSnapshotReady.
     */
    public Bitmap getSnapshot() {
        requestSnapshot();
        return snapshotBitmap;
    }

    /**
     * Sends the field snapshotBitmap to the activity, not the argument. onSnapshot runs first, and
     * that is where a subclass can store the new image.
     */
    private void onSnapshotReady(Bitmap snapshot) {
        onSnapshot(snapshot);
        activity.deliverSnapshot(snapshotBitmap);
    }

    /**
     * Adds a draggable marker with anchor 0.5, 0.5, so the icon's centre sits on the coordinate.
     * Does nothing before the activity is bound.
     */
    public void addLocationMarker(double latitude, double longitude, String locationTime) {
        if (activity != null) {
            Bitmap hereMark = BitmapFactory.decodeResource(activity.getResources(),
                    Drawables.marker_here);
            LogUtil.info(TAG, "My icon = (" + hereMark.getWidth() + ", " + hereMark.getHeight()
                    + ")");
            MapOptionsBuilder mappingOptions = MapViewFactory
                    .createMarkerBuilder(map)
                    .setIcon(hereMark).setAnchor(0.5f, 0.5f)
                    .setPosition(latitude, longitude)
                    .setTitle("Location time: " + locationTime).setDraggable(true);
            map.addMarker(mappingOptions);
        }
    }

    /**
     * The map is inflated into this fragment's own square area, while mapView comes from the
     * activity's layout; both need onCreateView to have run.
     */
    private void initMap() {
        mapView = activity.findViewById(Ids.entire_map_area);
        squareArea = (LinearLayout) rootView.findViewById(Ids.squre_area);
        LayoutInflater inflater = LayoutInflater.from(activity);
        map = new MapViewFactory(inflater, appContext)
                .createMapView(squareArea, activity.getFragmentManager());

        if (map == null) {
            Log.e(TAG, "BaiduMap is null");
        } else {
            map.setMapType(getMapType());
            onMapCreated();
            moveToCurrentLocation();
        }

    }

    public void onPageSelected(int position) {}

    protected void onSnapshot(Bitmap snapshot) {
        // Nothing to do here abstractly
    }

    /**
     * Returns early until a snapshot is held. Otherwise it writes the image to the subclass path
     * and records that path for getSavedPath. It then asks the media scanner to index the file and
     * posts the toast to the main looper, so the method can be called from any thread.
     */
    public void saveSnapshot() {
        if (snapshotBitmap == null) {
            LogUtil.info(TAG, "snapshot is null");
            return;
        }
        savedPath = getSnapshotPath();
        ImageUtils.saveBitmap(snapshotBitmap, savedPath);

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.parse("file://" + savedPath);
        mediaScanIntent.setData(contentUri);
        appContext.sendBroadcast(mediaScanIntent);

        new Handler(appContext.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(appContext,
                        appContext.getString(StringIds.saved) + AppConstants.locardsDir,
                        Toast.LENGTH_LONG).show();;
            }
        });
    }

    /**
     * The default is empty; subclasses override this to give the real file path used by
     * saveSnapshot.
     */
    protected String getSnapshotPath() {
        return "";
    }

    public String getSavedPath() {
        return savedPath;
    }

    /**
     * Shows the activity's map area and animates the camera to the tracker's valid position.
     */
    private void moveToCurrentLocation() {
        mapView.setVisibility(View.VISIBLE);

        Location location = LocationTracker.getInstance(appContext).getCurrentLocation();
        GeoPoint point = LocationTracker.getInstance(appContext).getValidPosition(location);
        int zoom = defaultZoom;

        if (map != null) {
            LogUtil.info(TAG, "setMapStatus");
            
            // On the normal map the default of 14 is used. Otherwise the maximum zoom level is
            // truncated to int, less one, e.g. a maximum of 3.7 gives 2.
            if (map.getNormalMapType() == map.getMapType()) {
                zoom = defaultZoom;
            } else {
                zoom = (int) map.getMaxZoomLevel() - 1;
            }
            map.animateTo(point.latitude, point.longitude, zoom);

        }
    }

    protected void onViewCreated() {

    }

    protected void onMapCreated() {}

    /**
     * Asks the map for a snapshot once the square area has been laid out.
     */
    private void requestSnapshot() {
    	// Before layout, the width or height is 0, so no capture is made and getSnapshot returns
    	// only the held bitmap.
    	if (squareArea == null || squareArea.getWidth() == 0
                || squareArea.getHeight() == 0) {
            
            return;
        }
        if (map != null) {
        	map.takeSnapshot (
        			new OnBitmapListener() {
					
						@Override
						public void onBitmapReady(final Bitmap bitmap) {
							LogUtil.info(TAG, "onSnapshotEnded");
                	        onSnapshotReady(bitmap);
						}
        			}
        	);
        }
    }

    /**
     * Needs map to exist; initMap calls this only after checking that map is not null.
     */
    protected int getMapType() {
        return map.getNormalMapType();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After activity created! This fragment is initialized
        activity = (TabbedShareActivity) getActivity();
        appContext = activity.getApplicationContext();
        initMap();
        onViewCreated();
        LogUtil.info(TAG, "onActivityCreated");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching; initMap later finds the square area inside this view.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }
}
