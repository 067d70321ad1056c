/*
 * Builds a screen that pairs a cropped photo, overlaid with draggable place, time, signature and
 * subject labels, with a map that marks where the photo was taken and a connector line drawn
 * toward that point. A photo comes either from the gallery (request 2) or from a PhotoInfo;
 * setPhotoInfo fills the four location parts and starts cropping (request 3), and the crop result
 * triggers readLocationParts and the locality lookup. When tab 1 is selected or the fragment
 * resumes, refreshMap shows the marker, reloads the cropped file and redraws the connector, in
 * that order. Label colors, the map zoom and the stable height are static and shared by every
 * instance. onActivityCreated must bind views and the map before any of this runs.
 */
package com.obdazo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.autumn.gingkgo.R;
import com.baidu.mapapi.map.MapView;
import com.obdazo.activity.CropActivity;
import com.obdazo.analytics.Analytics;
import com.obdazo.application.AppConfig;
import com.obdazo.application.AppUtils;
import com.obdazo.application.PhotoInfo;
import com.obdazo.track.TrackRecorder;
import com.obdazo.map.BitmapDescriptor;
import com.obdazo.map.MapController;
import com.obdazo.map.MapStatusFactory;
import com.obdazo.map.MarkerOptions;
import com.obdazo.customizedlayout.LineLayerView;
import com.obdazo.log.AppLogger;
import com.obdazo.locate.LocationProvider;
import com.obdazo.locate.LocationTracker;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The host activity must implement FootprintHost: onAttach rejects any other activity, and
 * notifyHost casts to that interface.
 */
public class FootprintFragment extends Fragment {

    public static final String TAG = FootprintFragment.class.getName();

    /**
     * loadPhoto always decodes the cropped image from this one fixed file under the app root.
     */
    public static final String PHOTO_DIR = AppConfig.ROOT_PATH + "/";
    public static final Uri CROPPED_PHOTO_URI = Uri.parse("file://"
            + PHOTO_DIR + "croppedPhoto.jpg");

    double mLatitude, mLongitude;
    String mAltitude, mLocationText;

    ProgressBar mLoadingBar;

    Bitmap mOrigPhoto;
    String mSubject;
    String mSignature;
    PaletteAdapter mPaletteAdapter;
    boolean mHasAddedPhoto;

    Activity mActivity;
    private MapView mMapView;
    MapController mMapController;

    View mContentView;

    View mMapArea;

    LinearLayout mPhotoArea;
    RelativeLayout mPhotoFrame;

    RelativeLayout mLineLayer;
    LinearLayout mAddPhotoPane;
    ImageView mAddPhotoIcon;
    String mTimestamp;

    /**
     * Indices into AppUtils.COLORS, kept static so they persist across fragment instances;
     * logSettings uses the same indices in AppUtils.COLOR_NAMES, so the two lists must line up by
     * position. The subject label starts at index 1 and the others at 0.
     */
    static int sWhereColorIndex = 0, sWhenColorIndex = 0, sWhoColorIndex = 0,
            sWhatColorIndex = 1, sFrameColorIndex = 0;

    static boolean sEnabled = true;

    private ImageView mPhotoView;
    private ImageView mWhereView;
    private ImageView mWhenView;
    private ImageView mWhoView;
    private ImageView mWhatView;

    private final String mImageMimeType = "image/*";

    boolean mAutoUpdate = true;

    /**
     * Holds timestamp, latitude, longitude and altitude as text, in that order; readLocationParts
     * parses entries 1 to 3 as doubles, so they must be numeric before a crop finishes.
     */
    private String[] mLocationParts = new String[4];

    boolean mPhotoSaved = false;

    static float mStableHeight;
    static LocationTracker sLocator;
    /**
     * Connector end point as fractions of the map area's width and height, set by updateLine.
     */
    float mLineStartRatioX = 0, mLineRatioY = 0;

    Bitmap mSnapshot = null;
    /**
     * Font size and clock scale stay as decimal strings because they are read from and written to
     * SharedPreferences as strings; they are parsed when used. The scale is a percentage, so "50"
     * draws the time label at half size.
     */
    String mFontSize = "20", mScaleDefault = "50", mScaleFactor = mScaleDefault;

    private final int mPadding = 10, mMinMargin = 25;
    /**
     * Mode 1 is turned into mode 2 when a pick or crop is cancelled, and onTabSelected skips the
     * choice guide while the mode is 1.
     */
    private int mMode = 0;

    /**
     * sMapZoom stays 0 until showLocationOnMap positions the map at zoom 14; logSettings reports
     * it only once it is positive.
     */
    static float sCoordScaleX, sCoordScaleY, sCoordOffset, sMapZoom;
    private final double mDefaultAltitude = 0.0;
    private int mDefaultZoom = MapController.DEFAULT_ZOOM;
    private View mSquareArea;
    private Bitmap mWhereLabel = null, mWhenLabel = null, mWhoLabel = null,
            mWhatLabel = null;

    AdapterView.OnItemSelectedListener mItemSelectedListener = new ItemSelectedListener(this);
    DialogInterface.OnClickListener mDialogClickListener = new DialogClickListener(this);

    /**
     * Maps a view's centre onto a 3 x 3 grid over the photo. Example: photo 600 px wide, view left
     * 250 and width 100 gives centre 300, then 300 * 3 / 600 = 1.5, cast to 1. Returns an empty
     * string for a view not yet laid out, which callers treat as nothing to report.
     */
    private String formatViewCenter(float photoWidth, float photoHeight, View view) {
        String result = "";
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            result = "("
                    + (int) ((view.getLeft() + view.getWidth() / 2) * 3 / photoWidth)
                    + ","
                    + (int) ((view.getTop() + view.getHeight() / 2) * 3 / photoHeight)
                    + ")";
        }
        return result;
    }

    /**
     * The marker icon is centred on the coordinate through anchor (0.5, 0.5), and its title
     * carries the given timestamp.
     */
    private void addLocationMarker(double lat, double lng, String time) {
        Bitmap photoMarker = BitmapFactory.decodeResource(getResources(),
                R.drawable.marker_here);
        AppLogger.debug(TAG, "My icon = (" + photoMarker.getWidth() + ", "
                + photoMarker.getHeight() + ")");

        MarkerOptions marker = new MarkerOptions().icon(
                BitmapDescriptor.fromBitmap(photoMarker)).anchor(0.5f, 0.5f)
                .position(lat, lng).title(
                        "Location time: " + time).visible(true);
        mMapController.addMarker(marker);
    }

    /**
     * Draws a single line from the fixed point (100, 0) to a point given as fractions of the map
     * area. Nothing is drawn when ratioY is zero or the map area is unbound. Example: ratios 0.5
     * and 0.4 on an 800 x 600 area end at (400, 240) before the vertical offset.
     */
    private void drawConnector(float ratioX, float ratioY) {
        AppLogger.debug(TAG, "x ratio = " + ratioX + ", y ratio = " + ratioY);
        if (ratioY != 0.0 && ratioY != 0.0 && mMapArea != null) {

            float stopX = ratioX > 0 ? ratioX * mMapArea.getWidth()
                    : 100f;
            float stopY = ratioY > 0 ? ratioY * mMapArea.getHeight()
                    : 0f;

            // Negative ratios cannot be mapped into the area, so the end collapses onto the start
            // point (100, 0).
            if (ratioX < 0 || ratioY < 0 || ratioX == 0 && ratioY == 0) {
                stopX = 100f;
                stopY = 0f;
            }
            // The 25 dp downward shift applies to every end point, including the collapsed one.
            stopY += AppUtils.dpToPx(mActivity, 25f);

            LineLayerView lineView = new LineLayerView(mActivity, 100,
                    0, stopX, stopY);
            lineView.setMinimumHeight(1000);
            lineView.setMinimumWidth(1000);
            lineView.invalidate();

            // Clearing the layer first keeps exactly one connector on screen across repeated
            // updates.
            mLineLayer.removeAllViews();
            mLineLayer.addView(lineView);

            AppLogger.debug(TAG,
                    "start->end: (" + 100f + ", " + 0f + ")->(" + stopX
                            + ", " + stopY + ") End location = ("
                            + mLatitude + ", " + mLongitude + ")");
        }
    }

    /**
     * Renders the four label bitmaps through AppUtils.createLabel with kinds 1 to 4 and each
     * label's own color index; the subject uses a font 5 larger than the others. The time label is
     * scaled by the clock preference, and the other three are drawn at full size.
     */
    private void updateLabels(final Bitmap photo, String where, String altitude,
                              String time, String who, String what, int fontSize, int scale) {
        mWhereLabel = AppUtils.createLabel(mActivity,
                1, where, altitude,
                AppUtils.COLORS.get(sWhereColorIndex),
                fontSize);
        mWhenLabel = AppUtils.createLabel(mActivity,
                2, time,
                AppUtils.COLORS.get(sWhenColorIndex),
                fontSize);
        mWhoLabel = AppUtils.createLabel(mActivity,
                3, who,
                AppUtils.COLORS.get(sWhoColorIndex),
                fontSize);
        mWhatLabel = AppUtils.createLabel(mActivity,
                4, what,
                AppUtils.COLORS.get(sWhatColorIndex),
                fontSize + 5);

        mPhotoView.setImageBitmap(photo);
        mWhereView.setImageBitmap(mWhereLabel);
        mWhenView.setImageBitmap(mWhenLabel);
        mWhoView.setImageBitmap(mWhoLabel);
        mWhatView.setImageBitmap(mWhatLabel);

        // Pivoting on the top-right corner makes scaling shrink the time label toward that corner,
        // which computeDragBounds and isDragOutside assume when they use the scale factor.
        mWhenView.setPivotX(mWhenLabel.getWidth());
        mWhenView.setPivotY(0);

        SharedPreferences preferences = mActivity.getSharedPreferences(
                "editor preference", Context.MODE_PRIVATE);
        boolean isChecked = preferences.getBoolean("default checkbox",
                AppUtils.DEFAULT_CLOCK_ENABLED);
        // With the clock option on, a scale of 50 gives 0.5 on both axes. With it off, the factor
        // is forced to 100 and persisted, so later drag maths and loadPreferences treat the time
        // label as unscaled.
        if (isChecked) {
            mWhenView.setScaleX(1.0f * scale / 100f);
            mWhenView.setScaleY(1.0f * scale / 100f);
        } else {
            mScaleFactor = "" + 100;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("default scale factor", mScaleFactor);
            editor.commit();

            mWhenView.setScaleX(1f);
            mWhenView.setScaleY(1f);
        }
    }

    /**
     * The uri extra is left out when the photo came from a PhotoInfo; the result returns with
     * request code 3 and is handled by onActivityResult.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent(mActivity, CropActivity.class);
        if (uri != null) {
            intent.putExtra("uri or bitmap", uri);
        }
        startActivityForResult(intent, 3);
    }

    /**
     * Clears the flag before showing anything, so each key shows its guide at most once; an id
     * matching neither guide layout still consumes the flag and shows nothing.
     */
    private void showGuideIfFirst(String key, int id) {
        SharedPreferences preferences = mActivity.getSharedPreferences(
                "first time attribute",
                Context.MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean(key, true);
        if (isFirst) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, false);
            editor.commit();

            if (id == R.layout.guide_pane_choice) {
                AppUtils.showGuide(id, mActivity,
                        R.string.welcome_words, "Selection guide");
            } else if (id == R.layout.guide_pane_footprint) {
                AppUtils.showGuide(id, mActivity,
                        R.string.welcome_words, "Footprint guide");
            }
        }
    }

    /**
     * The previous bitmap is taken off the photo view and recycled before the new decode. If the
     * decode fails, the photo area is still shown but the labels and frame are left unchanged.
     */
    private void loadPhoto(String time, String where) {
        // Detaching the bitmap from the view before recycling keeps the view from drawing a
        // recycled bitmap.
        if (mOrigPhoto != null && !mOrigPhoto.isRecycled()) {
            mPhotoView.setImageBitmap(null);
            mOrigPhoto.recycle();
        }
        mPhotoArea.setVisibility(View.VISIBLE);
        mOrigPhoto = BitmapFactory.decodeFile(CROPPED_PHOTO_URI.getPath());
        if (mOrigPhoto != null) {
            AppLogger.debug(TAG, "Original photo size = "
                    + mOrigPhoto.getWidth() + " x " + mOrigPhoto.getHeight());
            // Labels use the signature and subject fields and the altitude text from
            // readLocationParts; font size and scale must parse as integers or Integer.valueOf
            // throws.
            updateLabels(mOrigPhoto, where, mAltitude, time, mSignature,
                    mSubject, Integer.valueOf(mFontSize),
                    Integer.valueOf(mScaleFactor));
            setFrameVisible(true);
        } else {
            Log.w(TAG, "mOrigPhoto is null");
        }
    }

    /**
     * Does nothing until onActivityCreated has stored the activity.
     */
    private void notifyHost(Object... params) {
        if (mActivity != null) {
            ((FootprintHost) mActivity).onFootprintEvent(params);
        }
    }

    /**
     * Returns true when the drop point is closer to the left or top edge than one label width or
     * height. For the time label, raw coordinates are compared with its scaled size: at scale 50
     * and width 200, any x below 100 counts as outside. Other labels use coordinates relative to
     * the photo frame and their full size.
     */
    private boolean isDragOutside(View view, DragEvent event) {
        boolean isOutside = false;
        if (view.getId() == R.id.when) {
            if (event.getX() < view.getWidth() * Float.valueOf(mScaleFactor) / 100f
                    || event.getY() < view.getHeight() * Float.valueOf(mScaleFactor) / 100f) {
                isOutside = true;
            }
        } else if (event.getX() - (mPhotoFrame).getLeft() < view.getWidth()
                || event.getY() - (mPhotoFrame).getTop() < view
                .getHeight()) {
            isOutside = true;
        }
        return isOutside;
    }

    /**
     * The frame and the square area always share the same color, taken from sFrameColorIndex, or
     * both become transparent.
     */
    private void setFrameVisible(boolean isVisible) {
        if (isVisible) {
            mPhotoFrame.setBackgroundColor((Integer) AppUtils.COLORS
                    .get(sFrameColorIndex));
            mSquareArea.setBackgroundColor((Integer) AppUtils.COLORS
                    .get(sFrameColorIndex));
        } else {
            mPhotoFrame.setBackgroundColor(Color.TRANSPARENT);
            mSquareArea.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Returns left, top, right and bottom so the dropped view's bottom-right corner sits at the
     * drop point. For the time label with width 200, height 100, scale 0.5 and drop (300, 200):
     * left = 200 - 100 = 100, top = 150, right = 400 - 100 = 300, bottom = 250, after which the
     * padding in pixels moves left and right rightward and top and bottom upward.
     */
    final int[] computeDragBounds(View view, DragEvent event) {
        int[] bounds = new int[4];
        float x = event.getX(), y = event.getY();
        float width = view.getWidth(), height = view.getHeight();

        if (view.getId() == R.id.when) {
            float scale = Float.valueOf(mScaleFactor) / 100f;
            bounds[0] = (int) (x - width * scale)
                    - (int) ((1 - scale) * width);
            bounds[1] = (int) (y - height * scale);
            bounds[2] = (int) (x + (1 - scale) * width)
                    - (int) (width * (1 - scale));
            bounds[3] = (int) ((1 - scale) * height + y);

            int paddingMargin = AppUtils.dpToPx(mActivity,
                    mPadding);

            bounds[0] += paddingMargin;
            bounds[1] -= paddingMargin;
            bounds[2] += paddingMargin;
            bounds[3] -= paddingMargin;
        } else {
            bounds[0] = (int) (x - width);
            bounds[1] = (int) (y - height);
            bounds[2] = (int) x;
            bounds[3] = (int) y;
        }

        return bounds;
    }

    /**
     * INVISIBLE rather than GONE keeps the layout space, so label positions survive hiding and
     * showing.
     */
    final void setPhotoVisible(boolean visible) {
        if (visible) {
            mPhotoView.setVisibility(View.VISIBLE);
            mWhatView.setVisibility(View.VISIBLE);
            mWhenView.setVisibility(View.VISIBLE);
            mWhoView.setVisibility(View.VISIBLE);
            mWhereView.setVisibility(View.VISIBLE);
        } else {
            mPhotoView.setVisibility(View.INVISIBLE);
            mWhatView.setVisibility(View.INVISIBLE);
            mWhenView.setVisibility(View.INVISIBLE);
            mWhoView.setVisibility(View.INVISIBLE);
            mWhereView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks views up in the activity's hierarchy, so it only works once the fragment layout is
     * attached, which is why onActivityCreated calls it. Each label gets a long-click listener,
     * and both the photo frame and the time label's container get drag listeners. The sample
     * subject and signature set here are defaults: loadPreferences later replaces the signature.
     */
    private void bindViews() {
        mPhotoArea = (LinearLayout) mActivity.findViewById(R.id.entire_photo_area);
        mPhotoFrame = (RelativeLayout) mActivity.findViewById(R.id.photo_area);

        mWhereView = (ImageView) mActivity.findViewById(R.id.where);
        mWhenView = (ImageView) mActivity.findViewById(R.id.when);
        mWhoView = (ImageView) mActivity.findViewById(R.id.who);
        mWhatView = (ImageView) mActivity.findViewById(R.id.what);

        (mPhotoFrame).setOnDragListener(new DragListener(this));
        (mWhatView).setOnLongClickListener(new LongClickListener(this));
        (mWhoView).setOnLongClickListener(new LongClickListener(this));
        (mWhereView).setOnLongClickListener(new LongClickListener(this));

        mSubject = getResources().getString(
                R.string.photo_subject_sample);
        mSignature = getResources()
                .getString(
                        R.string.photo_signature_sample);

        ((LinearLayout) mActivity.findViewById(R.id.when_layout))
                .setOnDragListener(new DragListener(this));
        (mWhenView).setOnLongClickListener(new LongClickListener(this));

        mLineLayer = (RelativeLayout) mActivity
                .findViewById(R.id.line_layer);
        mMapArea = mActivity.findViewById(R.id.entire_map_area);
        mSquareArea = mActivity.findViewById(R.id.squre_area);

        mAddPhotoPane = (LinearLayout) mActivity.findViewById(R.id.add_photo_pane);
        mAddPhotoIcon = (ImageView) mActivity.findViewById(R.id.add_photo_icon);
        // The add-photo icon may be absent from the layout, so its listener is attached only when
        // it is found.
        if (mAddPhotoIcon != null) {
            mAddPhotoIcon.setOnTouchListener(new AddPhotoTouchListener(this));
        }
    }

    /**
     * Asks for any image with ACTION_PICK under request code 2; if no activity can handle the
     * intent, startActivityForResult throws and a toast is shown instead.
     */
    final void openGallery() {
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(mImageMimeType);
        try {
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            Toast.makeText(
                    mActivity.getApplicationContext(),
                    mActivity.getResources()
                            .getString(R.string.gallery_tip),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs after cropping. The altitude is truncated to a whole number, so "123.8" becomes "123".
     * Double.parseDouble throws if any of entries 1 to 3 is null or not numeric.
     */
    private void readLocationParts() {
        mTimestamp = mLocationParts[0];
        mLatitude = Double.parseDouble(mLocationParts[1]);
        mLongitude = Double.parseDouble(mLocationParts[2]);
        mAltitude = String.valueOf((int) Double
                .parseDouble(mLocationParts[3]));
        AppLogger.debug(TAG, "Location = (" + mLatitude + ", "
                + mLongitude + ", " + mAltitude + ")");

        loadLocality();
    }

    /**
     * The progress bar field is bound before the task starts.
     */
    private void loadLocality() {
        mLoadingBar = (ProgressBar) mActivity.findViewById(R.id.loading_locality);

        new LoadLocalityTask(this).execute();
    }

    /**
     * Applies the default zoom and attaches click, long-click and touch listeners to the map.
     */
    private void initMap() {
        mMapView = (MapView) mActivity.findViewById(R.id.bmapView);
        mMapController = new MapController(mMapView.getMap());
        if (mMapController == null) {
            Log.e(TAG, "GoogleMap is null");
        } else {
            mMapController.setZoom(mDefaultZoom);
            mMapController.setOnMapClickListener(new MapClickListener(this));
            mMapController.setOnMapLongClickListener(new MapLongClickListener(this));
            mMapController.setOnMapTouchListener(new MapTouchListener(this));
        }
    }

    /**
     * Projects the photo coordinate into map pixels and stores it as fractions of the map area.
     * Example: point (300, 200) on a 600 x 400 area with 10 dp = 20 px gives an x ratio of 320 /
     * 600 ≈ 0.533 and a y ratio of 0.5. Needs mMapController to be set.
     */
    final void updateLine() {
        Point coord = mMapController
                .toScreenLocation(mLatitude, mLongitude);
        AppLogger.debug(
                TAG,
                "coordinates: (" + coord.x + ", " + coord.y
                        + ") End location = (" + mLatitude + ", "
                        + mLongitude + ") Entire map area = ("
                        + mMapArea.getWidth() + ", "
                        + mMapArea.getHeight() + ")");

        // The square area and map view lookups serve only the size logging.
        View layout = mActivity.findViewById(R.id.squre_area);
        AppLogger.debug(TAG, "Map layout = (" + layout.getWidth() + ", "
                + layout.getHeight() + ")");

        View mapView = mActivity.findViewById(R.id.bmapView);
        AppLogger.debug(TAG, "Map view = (" + mapView.getWidth() + ", "
                + mapView.getHeight() + ")");

        mLineStartRatioX = (coord.x * 1f + AppUtils.dpToPx(mActivity, 10f))
                / mMapArea.getWidth();
        mLineRatioY = coord.y * 1f / mMapArea.getHeight();

        AppLogger.debug(TAG, "sStableHeight = " + mStableHeight);
        // When a stable height is recorded and the area height differs from it, the y ratio is
        // taken 25 raw pixels higher; mMinMargin is not converted from dp here.
        if (mStableHeight != 0 && mStableHeight != mMapArea.getHeight()) {
            mLineRatioY = (coord.y * 1f - mMinMargin)
                    / mMapArea.getHeight();
        }

        drawConnector(mLineStartRatioX, mLineRatioY);

        AppLogger.debug(TAG, "update line");
    }

    /**
     * Stored preferences override the width-scaled defaults, which are 20 for font size and 50 for
     * the clock scale on a 540 px screen.
     */
    private void loadPreferences() {
        // load default signature
        SharedPreferences preferences = mActivity.getSharedPreferences(
                "editor preference", Context.MODE_PRIVATE);
        mSignature = preferences.getString("default sigature", "作者：张三");

        // scale relative to a 540px wide screen
        float scale = 1.0f * AppUtils.getScreenWidth(mActivity)
                / 540f;

        mFontSize = preferences.getString(
                "default font size",
                String.valueOf((int) (scale * 20)));

        mScaleFactor = preferences.getString(
                "default scale factor",
                String.valueOf((int) (scale * 50)));
    }

    /**
     * The palette adapter lists every entry of AppUtils.COLORS, and tapping the photo is handled
     * by PhotoClickListener.
     */
    private void initPhotoView() {
        mPaletteAdapter = new PaletteAdapter(this, mActivity,
                AppUtils.COLORS);

        mPhotoView = (ImageView) mActivity.findViewById(R.id.photo);
        mPhotoView.setOnClickListener(new PhotoClickListener(this));
    }

    private boolean hasPhoto() {
        return mHasAddedPhoto;
    }

    /**
     * The map is positioned first and the photo reloaded before the connector is drawn; updateLine
     * projects through mMapController whether or not the first step ran.
     */
    private void refreshMap() {
        if (mMapController != null) {
            showLocationOnMap();
        }
        loadPhoto(mTimestamp, mLocationText);
        updateLine();
    }

    /**
     * Hides both content areas so only the add-photo prompt remains.
     */
    private void showAddPhotoPane() {
        mMapArea.setVisibility(View.GONE);
        mPhotoArea.setVisibility(View.GONE);
        if (mAddPhotoPane != null) {
            mAddPhotoPane.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Coordinates within 1e-6 of zero count as missing, and the fallback chain is then tried in
     * order: the latest fix with the current time as its timestamp, then the last known location,
     * then a fixed value applied per axis. These values are local only: the fields stay unchanged,
     * so updateLine still projects the field coordinates. Zoom is set to 14 and all markers are
     * cleared before the one marker is added.
     */
    @SuppressLint("SimpleDateFormat")
    final void showLocationOnMap() {
        mMapArea.setVisibility(View.VISIBLE);

        String timestamp = mTimestamp;
        double lat = mLatitude, lng = mLongitude;
        if (Math.abs(lat) < 1e-6 && Math.abs(lng) < 1e-6) {
            timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date());
            Location location = LocationProvider.getInstance(mActivity)
                    .getLatestLocation();
            lat = location.getLatitude();
            lng = location.getLongitude();

            if (Math.abs(lat) < 1e-6 && Math.abs(lng) < 1e-6) {
                location = LocationProvider.getInstance(mActivity).getLastKnownLocation();
                lat = location.getLatitude();
                lng = location.getLongitude();
                if (Math.abs(lat) < 1e-6)
                    lat = 22.558921813964844;
                if (Math.abs(lng) < 1e-6)
                    lng = 114.06602478027344;
            }
        }

        AppLogger.debug(TAG, "valid lat = " + lat + ", valid lng = "
                + lng);

        if (mMapController != null) {
            AppLogger.debug(TAG, "setMapStatus");
            mMapController.setMapStatus(
                    MapStatusFactory.newLatLngZoom(
                            lat, lng, 14));
            sMapZoom = 14f;
        }
        mMapController.clear();
        addLocationMarker(lat, lng, timestamp);
    }

    /**
     * With the square area laid out and a map present, the snapshot is taken through
     * MapStatusListener; otherwise, only when a photo was added, the photo frame is captured
     * directly, saved under a path built from the timestamp, and recycled after saving.
     */
    public void saveSnapshot() {
        if (mSquareArea != null && mSquareArea.getWidth() != 0
                && mSquareArea.getHeight() != 0 && mMapController != null) {
            mMapController
                    .snapshot(new MapStatusListener(this));
        } else if (mHasAddedPhoto) {
            // save the snapshot of the photo
            mSnapshot = AppUtils.captureView(mPhotoFrame);
            AppUtils.saveBitmap(mSnapshot,
                    AppUtils.getPhotoPath(mTimestamp));
            if (mSnapshot != null && !mSnapshot.isRecycled()) {
                mSnapshot.recycle();
            }
        }
    }

    public void setMode(int mode) {
        mMode = mode;
        AppLogger.debug(TAG, "set MODE = " + mMode);
    }

    /**
     * Fills the location parts from the picked file's metadata, or from the PhotoInfo's properties
     * with the current time as timestamp. A uri that yields no path, or two null arguments, return
     * before cropping. A point is added to the track unless both coordinates are exactly zero, and
     * cropping then starts with the same uri, possibly null.
     */
    @SuppressLint("SimpleDateFormat")
    public void setPhotoInfo(Uri uri, PhotoInfo info) {
        if (uri != null) {
            String path = AppUtils.getInstance(
                    this.mActivity.getApplicationContext()).getPath(uri);
            if (path == null) {
                Log.w(TAG, "Photo path is null");
                return;
            }

            // Replaces the whole array with the one read from the file, rather than filling the
            // existing entries.
            mLocationParts = AppUtils.readPhotoLocation(path);
        } else if (info != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            mLocationParts[0] = sdf.format(new Date());

            final double lat = (Double) info.properties
                    .get("photo location latitude"), lng = (Double) info.properties
                    .get("photo location longitude"), alt = (Double) info.properties
                    .get("photo location attitude");
            mLocationParts[1] = String.valueOf(lat);
            mLocationParts[2] = String.valueOf(lng);
            mLocationParts[3] = String.valueOf(alt);
            AppLogger.debug(TAG, "ATD = " + alt + ", LNG = " + lng
                    + ", LAT = " + lat);
        } else {
            Log.w(TAG, "Wrong parameters");
            return;
        }

        double latitude = Double.parseDouble(mLocationParts[1]),
                longitude = Double.parseDouble(mLocationParts[2]);
        if (latitude != 0 || longitude != 0) {
            TrackRecorder.getInstance(mActivity).addPoint(latitude,
                    longitude);
        }

        startCrop(uri);
    }

    /**
     * Reports layout and style only after a photo was added: each label's centre cell on the 3 x 3
     * grid, every color name, font size, clock scale and clock state as 1 or 0, altitude, text
     * lengths and map zoom.
     */
    public void logSettings() {
        if (mHasAddedPhoto) {
            float width = mPhotoView.getWidth(),
                    height = mPhotoView.getHeight();
            if (width > 0 && height > 0) {
                String coordinateStr = formatViewCenter(width, height, mWhatView);
                if (!TextUtils.isEmpty(coordinateStr)) {
                    Analytics.getInstance(
                            mActivity.getApplicationContext()).sendEvent(
                            "What", "Center Coordinates",
                            coordinateStr, 1);
                }
                coordinateStr = formatViewCenter(width, height, mWhenView);
                if (!TextUtils.isEmpty(coordinateStr)) {
                    Analytics.getInstance(
                            mActivity.getApplicationContext()).sendEvent(
                            "When", "Center Coordinates",
                            coordinateStr, 1);
                }
                coordinateStr = formatViewCenter(width, height, mWhereView);
                if (!TextUtils.isEmpty(coordinateStr)) {
                    Analytics.getInstance(
                            mActivity.getApplicationContext()).sendEvent(
                            "Where", "Center Coordinates",
                            coordinateStr, 1);
                }
                coordinateStr = formatViewCenter(width, height, mWhoView);
                if (!TextUtils.isEmpty(coordinateStr)) {
                    Analytics.getInstance(
                            mActivity.getApplicationContext()).sendEvent(
                            "Who", "Center Coordinates",
                            coordinateStr, 1);
                }
            }

            String colorCode = (String) AppUtils.COLOR_NAMES.get(sWhereColorIndex);
            Analytics.getInstance(mActivity.getApplicationContext()).sendEvent(
                    "Where", "Color", colorCode, 1);

            colorCode = (String) AppUtils.COLOR_NAMES.get(sWhenColorIndex);
            Analytics.getInstance(mActivity.getApplicationContext()).sendEvent(
                    "When", "Color", colorCode, 1);

            colorCode = (String) AppUtils.COLOR_NAMES.get(sWhoColorIndex);
            Analytics.getInstance(mActivity.getApplicationContext()).sendEvent(
                    "Who", "Color", colorCode, 1);

            colorCode = (String) AppUtils.COLOR_NAMES.get(sWhatColorIndex);
            Analytics.getInstance(mActivity.getApplicationContext()).sendEvent(
                    "What", "Color", colorCode, 1);

            colorCode = (String) AppUtils.COLOR_NAMES.get(sFrameColorIndex);
            Analytics.getInstance(mActivity.getApplicationContext()).sendEvent(
                    "Frame", "Color", colorCode, 1);

            Analytics.getInstance(mActivity.getApplicationContext()).sendEvent(
                    "Edit", "Textsize", mFontSize, 1);
            Analytics.getInstance(mActivity.getApplicationContext()).sendEvent(
                    "When", "Scale", mScaleFactor, 1);
            // enable clock
            SharedPreferences preferences = mActivity.getSharedPreferences(
                    "editor preference", Context.MODE_PRIVATE);
            boolean isChecked = preferences.getBoolean(
                    "default checkbox", AppUtils.DEFAULT_CLOCK_ENABLED);
            Analytics.getInstance(mActivity.getApplicationContext()).sendEvent(
                    "When", "Style", "Enable clock",
                    isChecked ? 1 : 0);
            Analytics.getInstance(mActivity.getApplicationContext()).sendEvent(
                    "Altitude", "Altitude value", mAltitude,
                    1);
            Analytics.getInstance(mActivity.getApplicationContext()).sendEvent("Who",
                    "Signature length", String.valueOf(mSignature.length()), 1);
            Analytics.getInstance(mActivity.getApplicationContext()).sendEvent("What",
                    "Title length", String.valueOf(mSubject.length()), 1);
            Analytics.getInstance(mActivity.getApplicationContext()).sendEvent(
                    "Where", "Location length",
                    String.valueOf(mLocationText.length()), 1);

            // Zoom is sent as the offset from 14, the zoom showLocationOnMap sets, so an unchanged
            // map reports "0.0".
            if (sMapZoom > 0) {
                Analytics.getInstance(mActivity.getApplicationContext()).sendEvent(
                        "Map", "Scale",
                        String.valueOf(sMapZoom - 14f), 1);
            }
        }
    }

    /**
     * Tab 2 passes the saved flag and timestamp to the host with a null third value. Tab 1
     * refreshes an unsaved photo after turning auto-update off, or else offers the one-time choice
     * guide unless the mode is 1.
     */
    public void onTabSelected(int index) {
        if (index == 2) {
            notifyHost(mPhotoSaved, mTimestamp, null);
        }

        if (index == 1) {
            if (hasPhoto() && !mPhotoSaved) {
                mAutoUpdate = false;
                refreshMap();
                AppLogger.debug(TAG, "onTabChanged");
            } else if (mMode != 1) {
                AppLogger.debug(TAG, "MODE = " + mMode);
                showGuideIfFirst("first time choice",
                        R.layout.guide_pane_choice);
            }
        }
    }

    /**
     * loadPreferences runs after bindViews so the stored signature replaces the sample one, and
     * initPhotoView needs the activity stored first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = this.getActivity();

        bindViews();

        initMap();

        loadPreferences();

        initPhotoView();

        Analytics.getInstance(mActivity).sendView("FootprintFragment");

        AppLogger.debug(TAG, "onCreate");
    }

    /**
     * Any non-OK result greys out the add-photo icon, and in mode 1 it moves to mode 2 and
     * notifies the host with 0. An OK pick (2) leads into setPhotoInfo, which starts the crop; an
     * OK crop (3) parses the location parts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.debug(TAG, "onActivityResult");

        if (resultCode != Activity.RESULT_OK) {
            mAddPhotoIcon.setImageResource(R.drawable.disabled_add_photo);
            if (mMode == 1) {
                mMode = 2;
                notifyHost(mPhotoSaved, mTimestamp, 0);
            }
        } else {
            switch (requestCode) {
                case 2:
                    if (data != null) {
                        AppLogger.debug(TAG,
                                "Finished selection");
                        setPhotoInfo(data.getData(), null);
                    }
                    break;
                case 3:
                    AppLogger.debug(TAG, "Finished cropping");
                    readLocationParts();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fails at attach time so the casts in notifyHost cannot fail later.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof FootprintHost)) {
            throw new ClassCastException(activity.toString()
                    + "must implement IFootprintFgmt");
        }
    }

    /**
     * Inflates without attaching, since the fragment framework adds the returned view to the
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_footprint,
                container, false);
    }

    /**
     * MapView needs the fragment's lifecycle forwarded to it; it is destroyed before the fragment
     * itself.
     */
    @Override
    public void onDestroy() {
        if (mMapView != null)
            mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Markers are cleared on pause, and showLocationOnMap adds them back on the next refresh.
     */
    @Override
    public void onPause() {
        if (mMapView != null)
            mMapView.onPause();

        super.onPause();

        if (mMapController != null) {
            mMapController.clear();
        }
    }

    /**
     * Before the photo is saved, resuming either restores both areas and refreshes the map and
     * photo, or shows the add-photo pane; once the photo is saved, the layout is left as it was.
     */
    @Override
    public void onResume() {
        if (mMapView != null)
            mMapView.onResume();

        super.onResume();

        AppLogger.debug(TAG, "onResume. mHasAddedPhoto = " + mHasAddedPhoto);
        if (!mPhotoSaved) {
            if (hasPhoto()) {
                if (mAddPhotoPane != null) {
                    mAddPhotoPane.setVisibility(View.GONE);
                }
                mPhotoArea.setVisibility(View.VISIBLE);
                mMapArea.setVisibility(View.VISIBLE);
                refreshMap();
            } else {
                showAddPhotoPane();
            }
        }
    }
}
