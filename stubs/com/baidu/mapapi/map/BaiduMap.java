// Stand-in for the Baidu map SDK: map state, overlays and callbacks of a MapView, without a map server.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12f, 0f, 0f);
    private OnMapLoadedCallback loadedCallback;
    private boolean loadedPosted;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerDragListener markerDragListener; // kept; there are no drag gestures here

    BaiduMap(MapView view) {
        this.view = view;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Moves the map; the status listener is told start, change and finish when it moved. */
    public void setMapStatus(MapStatusUpdate update) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        MapStatus next = new MapStatus(update.target, zoom, status.rotate, status.overlook);
        boolean moved = next.zoom != status.zoom || next.target.latitude != status.target.latitude
                || next.target.longitude != status.target.longitude;
        if (!moved) {
            return;
        }
        OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
        }
        status = next;
        view.invalidate();
        if (listener != null) {
            listener.onMapStatusChange(next);
            listener.onMapStatusChangeFinish(next);
        }
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /** Null while the view has no size. */
    public Projection getProjection() {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    /** Keeps a MarkerOptions or PolylineOptions until clear(). */
    public void addOverlay(OverlayOptions options) {
        // Returns nothing here, where the Baidu SDK returns the Overlay it added; the kept options
        // are never drawn.
        overlays.add(options);
        view.invalidate();
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    /** Posts a bitmap of the view's size, drawn from the view, to the main looper. */
    public void snapshot(final SnapshotReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The view draws no tiles, so the bitmap holds only what the view itself draws,
                // not a map picture as the Baidu SDK gives.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()),
                        Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    /** The map reports loaded once, posted to the main looper, to the callback set by then. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (!loadedPosted) {
            // Reported once whatever has loaded, since there are no tiles to wait for; the Baidu
            // SDK calls back when the map has finished loading.
            loadedPosted = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadedCallback != null) {
                        loadedCallback.onMapLoaded();
                    }
                }
            });
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }
}
