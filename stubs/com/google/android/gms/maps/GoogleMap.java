// Stand-in for Google Maps' GoogleMap: a plain map that keeps camera, type and overlays but draws no tiles.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    /** The view the map fills, set by MapFragment; its size is the map's size. */
    View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
    private OnCameraChangeListener cameraChangeListener;
    /** Kept; there are no gestures here to drag a marker with. */
    private OnMarkerDragListener markerDragListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private boolean loadReported;

    GoogleMap() {
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /**
     * Fixed at 21 here; Google Maps gives a maximum that depends on the camera's location and the
     * map type.
     */
    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return view == null ? new Projection(camera, 0, 0)
                : new Projection(camera, view.getWidth(), view.getHeight());
    }

    /** Jumps to the update's target and zoom (kept within the zoom range); a move is reported. */
    public void moveCamera(CameraUpdate update) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        boolean moved = zoom != camera.zoom || update.target.latitude != camera.target.latitude
                || update.target.longitude != camera.target.longitude;
        camera = new CameraPosition(update.target, zoom, camera.tilt, camera.bearing);
        if (moved && cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * Returns nothing, where Google Maps returns the Polyline it added.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /**
     * Hands back, on the main looper, the view drawn into a bitmap of its size (the given bitmap
     * when it fits, and the given bitmap as it is while the view has no size).
     */
    public void snapshot(final SnapshotReadyCallback callback, Bitmap bitmap) {
        // Google Maps snapshots the rendered map; the view here draws no tiles, so the bitmap
        // holds only what the view itself draws.
        int width = view == null ? 0 : view.getWidth();
        int height = view == null ? 0 : view.getHeight();
        if (width > 0 && height > 0) {
            if (bitmap == null || !bitmap.isMutable() || bitmap.getWidth() != width
                    || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            view.draw(new Canvas(bitmap));
        }
        final Bitmap snapshot = bitmap;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(snapshot);
            }
        });
    }

    /** The map counts as loaded once, on the main looper, after the first callback is set. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loadReported) {
            return;
        }
        // Reported whether or not anything was drawn, since no tiles load; Google Maps waits until
        // the map has rendered.
        loadReported = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedCallback != null) {
                    mapLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }
}
