/*
 * Builds a footprint card: a photo with four movable text images (place with altitude, time,
 * signature and subject) over a map marking the photo's location, joined to the marker by a drawn
 * line and framed in a chosen color. applyLocationArgs stores time and coordinates and starts
 * FootprintGeocodeTask. When locationLoaded is set, resuming or selecting page 0 calls refreshMap,
 * which centers the map and marker, decodes the cropped photo, renders the text images from stored
 * preferences and draws the line. The edit dialog and its listeners share color indexes through
 * static fields and keep choices in SettingsStore. onSnapshot merges the photo area, line layer
 * and map bitmap into a framed image for the share page.
 */
package com.obdazo.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.app.resources.Ids;
import com.app.resources.LayoutIds;
import com.app.resources.StringIds;
import com.app.resources.StyleIds;
import com.obdazo.analytics.Analytics;
import com.obdazo.application.AppConstants;
import com.obdazo.application.ColorSpinnerAdapter;
import com.obdazo.application.ImageUtils;
import com.obdazo.customizedlayout.LineView;
import com.obdazo.interfaces.locate.GeoPoint;
import com.obdazo.interfaces.locate.LocationTracker;
import com.obdazo.logging.LogUtil;
import com.obdazo.share.MapSnapshotFragment;
import com.obdazo.tracking.GeoUtils;
import com.obdazo.tracking.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FootprintMainFragment extends MapSnapshotFragment {

    public static final String TAG = FootprintMainFragment.class.getName();

    // default indexes
    static int whereColor = SettingsStore.initColorWhere;
    /**
     * These are static color indexes into AppConstants.colorValues, shared by every instance and
     * by its listeners. showEditDialog and applyPhotoSettings reload all five from settings before
     * using them.
     */
    static int whenColor = SettingsStore.initColorWhen;
    static int whoColor = SettingsStore.initColorWho;
    static int whatColor = SettingsStore.initColorWhat;
    static int frameColor = SettingsStore.initColorFrame;

    static GeoPoint baseTarget;
    /**
     * updateLine compares stableHeight with the map view height; any nonzero value that differs
     * makes it move the line end up by lineOffsetY pixels.
     */
    static float baseOverlook, baseZoom, baseRotation, stableHeight;
    static float mapZoom;

    // default show normal map
    static boolean useSatelliteMap = false;
    static boolean firstLaunch = true;

    private View viewArea;
    private View buttonArea;
    private ProgressBar loadingView;
    private RelativeLayout photoArea;
    private ImageView photoView;
    private ImageView whereView, whenView, whoView, whatView;
    private RelativeLayout lineLayer;

    View editView;
    Dialog editDialog;
    Bitmap origPhoto;
    private Bitmap whereBitmap = null, whenBitmap = null, whoBitmap = null, whatBitmap = null;
    /**
     * Marker position as fractions of the map view width and height, last computed by updateLine.
     */
    float ratioX = 0f, ratioY = 0f;

    /**
     * initSettings seeds dateTime with the current time, an empty location and altitude "0".
     * applyLocationArgs later overwrites dateTime, latitude, longitude and altitude.
     */
    String dateTime, locationText, altitude;
    double latitude, longitude;
    String subjectText, signatureText;
    /**
     * lineOffsetX is in dp and is added to the end x. lineOffsetY is used as raw pixels in
     * updateLine and converted from dp in drawLine. lineStartX is the fixed start x in pixels.
     */
    private final double lineOffsetX = 0;
    private final int lineOffsetY = 25;
    private final int lineStartX = 80;
    /**
     * Screen width divided by 540, set in initSettings; it scales the default font size and the
     * default clock scale factor.
     */
    private float scale = 1;
    int fontSize = 20;
    /**
     * Clock image scale in percent, where 100 means unscaled.
     */
    int scaleFactor = 50;
    /**
     * True while a load runs; onPageSelected skips refreshing while it is set.
     */
    private boolean loading = false;
    boolean locationLoaded = false;
    private final float dialogWidthRatio = 0.9f;

    /**
     * Turns the stored latitude and longitude into a screen point on the map, keeps it as
     * fractions of the map view size and draws the line to it. Does nothing when there is no map
     * or no screen point.
     */
    final void updateLine() {
        if (map != null) {
            Point endPoint = map.toScreenPoint(latitude, longitude);
            if (endPoint != null) {
                LogUtil.info(TAG, "coordinates: (" + endPoint.x + ", " + endPoint.y + ") End location = (" + latitude + ", "
                        + longitude + ") Entire map area = (" + mapView.getWidth() + ", " + mapView.getHeight() + ")");

                View mapContainer = rootView.findViewById(Ids.squre_area);
                LogUtil.info(TAG, "Map layout = (" + mapContainer.getWidth() + ", " + mapContainer.getHeight() + ")");

                // For example, endPoint.x 300 on a 600 px wide map with lineOffsetX 0 gives ratioX
                // 0.5.
                ratioX = (endPoint.x * 1.0f + ImageUtils.dpToPx(appContext, (float) lineOffsetX)) / mapView.getWidth();
                ratioY = endPoint.y * 1.0f / mapView.getHeight();
                LogUtil.info(TAG, "sStableHeight = " + stableHeight);
                // When stableHeight is known and differs from the current map height, the y
                // fraction is moved up by lineOffsetY pixels; e.g. endPoint.y 225 on a 400 px high
                // map gives 0.5 instead of 0.5625.
                if (stableHeight != 0 && stableHeight != mapView.getHeight()) {
                    ratioY = (endPoint.y * 1.0f - lineOffsetY) / mapView.getHeight();
                }

                drawLine(ratioX, ratioY);
                LogUtil.info(TAG, "update line");
            }
        }
    }

    /**
     * Opens the photo editor unless it is already showing. It reloads the colors, font size,
     * signature, clock and satellite settings, inflates a new editor view, fills every field, and
     * wires the shared spinner and OK/Cancel listeners. The Dialog object is created once and
     * reused, and each call replaces its content view.
     */
    final void showEditDialog() {
        if (editDialog == null || !editDialog.isShowing()) {
            SettingsStore settings = SettingsStore.getInstance(appContext);
            frameColor = settings.getInt("footprint preference", "color frame",
                    SettingsStore.initColorFrame);
            whatColor = settings.getInt("footprint preference", "color what",
                    SettingsStore.initColorWhat);
            whoColor = settings.getInt("footprint preference", "color who",
                    SettingsStore.initColorWho);
            whereColor = settings.getInt("footprint preference", "color where",
                    SettingsStore.initColorWhere);
            whenColor = settings.getInt("footprint preference", "color when",
                    SettingsStore.initColorWhen);
            // Defaults scale with screen width; e.g. on a 1080 px wide screen scale is 2, which
            // gives font size 40 and scale factor 100.
            fontSize = settings.getInt("footprint preference", "font size", (int) (20 * scale));
            signatureText = settings.getString("footprint preference", "sigature", "Author: Robin");
            boolean clock_ck = settings.getBoolean("footprint preference", "clock checkbox", false);
            scaleFactor = settings.getInt("footprint preference", "scale factor", (int) (50.0f * scale));

            useSatelliteMap = settings.getBoolean("footprint preference", "key point use satellite map", false);

            editView = LayoutInflater.from(activity).inflate(LayoutIds.photo_editor, null);
            LayoutInflater inflate = activity.getLayoutInflater();

            // setup the spinners
            ColorSpinnerAdapter adapter = new ColorSpinnerAdapter(appContext, inflate, AppConstants.colorValues);
            Spinner spinnerWhere = (Spinner) editView.findViewById(Ids.color_where);
            Spinner spinnerWhen = (Spinner) editView.findViewById(Ids.color_when);
            Spinner spinnerWho = (Spinner) editView.findViewById(Ids.color_who);
            Spinner spinnerWhat = (Spinner) editView.findViewById(Ids.color_what);
            Spinner spinnerFrame = (Spinner) editView.findViewById(Ids.color_frame);
            spinnerWhere.setAdapter(adapter);
            spinnerWhere.setOnItemSelectedListener(itemSelectedListener);
            spinnerWhen.setAdapter(adapter);
            spinnerWhen.setOnItemSelectedListener(itemSelectedListener);
            spinnerWho.setAdapter(adapter);
            spinnerWho.setOnItemSelectedListener(itemSelectedListener);
            spinnerWhat.setAdapter(adapter);
            spinnerWhat.setOnItemSelectedListener(itemSelectedListener);
            spinnerFrame.setAdapter(adapter);
            spinnerFrame.setOnItemSelectedListener(itemSelectedListener);
            spinnerFrame.setSelection(frameColor);
            spinnerWhat.setSelection(whatColor);
            spinnerWho.setSelection(whoColor);
            spinnerWhere.setSelection(whereColor);
            spinnerWhen.setSelection(whenColor);

            EditText textsize = ((EditText) editView.findViewById(Ids.photo_textsize_value));
            EditText subject = (EditText) editView.findViewById(Ids.photo_subject_value);
            EditText signature = (EditText) editView.findViewById(Ids.photo_signature_value);
            EditText date = (EditText) editView.findViewById(Ids.photo_date_value);
            EditText time = ((EditText) editView.findViewById(Ids.photo_time_value));
            CheckBox clock = ((CheckBox) editView.findViewById(Ids.photo_clock_ck));
            // This local EditText shadows the scale field for the rest of the method.
            EditText scale = ((EditText) editView.findViewById(Ids.photo_clock_scale_value));
            EditText location = ((EditText) editView.findViewById(Ids.photo_location_value));
            EditText altitude = ((EditText) editView.findViewById(Ids.photo_altitude_value));
            CheckBox satellite_map_ck = (CheckBox) editView.findViewById(Ids.satellite_map_check);
            textsize.setText(String.valueOf(fontSize));
            subject.setText(subjectText);
            signature.setText(signatureText);
            date.setText(ImageUtils.formatDateCompact(dateTime));
            time.setText(ImageUtils.formatTimeCompact(dateTime));
            clock.setChecked(clock_ck);
            scale.setText(String.valueOf(scaleFactor));
            location.setText(locationText);
            // this.altitude is needed because the local altitude EditText shadows the field.
            altitude.setText(this.altitude);
            satellite_map_ck.setChecked(useSatelliteMap);

            Button ok = ((Button) editView.findViewById(Ids.setting_ok));
            Button cancel = ((Button) editView.findViewById(Ids.setting_cancel));
            ok.setOnClickListener(clickListener);
            cancel.setOnClickListener(clickListener);

            // The window width is set only when the dialog is first created: 90% of the screen
            // width, e.g. 972 px on a 1080 px screen.
            if (editDialog == null) {
                editDialog = new Dialog(activity, StyleIds.Transparent_Dialog);
                Window dialogWindow = editDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                int screenWidth = ImageUtils.screenWidth(activity.getWindowManager());
                int width = (int) (screenWidth * dialogWidthRatio);
                lp.width = width;// 设置宽度
                dialogWindow.setAttributes(lp);
            }
            editDialog.setCancelable(true);
            editDialog.setContentView(editView);
            editDialog.show();
            Analytics.getInstance(appContext).trackScreen("EditDialog");
        }
    }

    /**
     * Replaces the line layer's content with one LineView that runs from (lineStartX, 0) to the
     * ratios times the map view size, moved lineOffsetY dp down. Returns without drawing when
     * ratioY is zero or mapView is null. A negative ratio on either axis collapses the end onto
     * the start, so only the dp offset is left. For example, ratios (0.5, 0.25) on a 600 x 400 map
     * end at (300, 100 plus the offset).
     */
    void drawLine(float ratioX, float ratioY) {
        LogUtil.info(TAG, "x ratio = " + ratioX + ", y ratio = " + ratioY);
        if (ratioY == 0d || ratioY == 0d || mapView == null)
            return;
        float sX = lineStartX;
        float sY = 0;
        float eX = sX;
        float eY = sY;
        if (ratioX > 0) {
            eX = mapView.getWidth() * ratioX;
        }
        if (ratioY > 0) {
            eY = mapView.getHeight() * ratioY;
        }
        if (ratioX >= 0 && ratioY >= 0) {
            if (ratioX == 0 && ratioY == 0) {
                sY = 0;
                sX = lineStartX;
                eX = sX;
                eY = sY;
            }
        } else {
            sY = 0;
            sX = lineStartX;
            eX = sX;
            eY = sY;
        }
        eY += ImageUtils.dpToPx(appContext, lineOffsetY);
        LineView line = new LineView(appContext, sX, sY, eX, eY);
        line.setMinimumHeight(1000);
        line.setMinimumWidth(1000);
        line.invalidate();
        // Removing the old views first keeps exactly one line in the layer.
        lineLayer.removeAllViews();
        lineLayer.addView(line);

        LogUtil.info(TAG, "start->end: (" + sX + ", " + sY + ")->" + "(" + eX + ", " + eY + ") End location = (" + latitude
                + ", " + longitude + ")");
    }

    /**
     * Reloads colors, signature, font size and clock scale from settings, then sets the frame
     * background. Renders the four text images with ImageUtils.createBitmapByType using types 1 to
     * 4 and shows them next to the photo. The subject image gets a font 5 larger than the others.
     * Font size and scale factor are locals here; only the clock-off branch writes
     * this.scaleFactor.
     */
    final void applyPhotoSettings(Bitmap photoBitmap, final String whereText, final String altitude, final String when, final String whatText) {
        SettingsStore settings = SettingsStore.getInstance(appContext);

        frameColor = settings.getInt("footprint preference", "color frame", SettingsStore.initColorFrame);
        whatColor = settings.getInt("footprint preference", "color what", SettingsStore.initColorWhat);
        whoColor = settings.getInt("footprint preference", "color who", SettingsStore.initColorWho);
        whereColor = settings.getInt("footprint preference", "color where", SettingsStore.initColorWhere);
        whenColor = settings.getInt("footprint preference", "color when", SettingsStore.initColorWhen);
        String who = settings.getString("footprint preference", "sigature", "Author: Robin");
        int fontSize = settings.getInt("footprint preference", "font size", (int) (20 * scale));
        int scaleFactor = settings.getInt("footprint preference", "scale factor", (int) (50 * scale));

        setFrameColor(AppConstants.colorValues.get(frameColor));
        whereBitmap = ImageUtils.createBitmapByType(appContext, 1, whereText, altitude, AppConstants.colorValues.get(whereColor), fontSize);
        whenBitmap = ImageUtils.createBitmapByType(appContext, 2, when, AppConstants.colorValues.get(whenColor), fontSize);
        whoBitmap = ImageUtils.createBitmapByType(appContext, 3, who, AppConstants.colorValues.get(whoColor), fontSize);
        whatBitmap = ImageUtils.createBitmapByType(appContext, 4, whatText, AppConstants.colorValues.get(whatColor), fontSize + 5);

        photoView.setImageBitmap(photoBitmap);
        whereView.setImageBitmap(whereBitmap);
        whenView.setImageBitmap(whenBitmap);
        whoView.setImageBitmap(whoBitmap);
        whatView.setImageBitmap(whatBitmap);

        // The clock image scales from its top-right corner, so shrinking it keeps that corner in
        // place.
        whenView.setPivotX(whenBitmap.getWidth());
        whenView.setPivotY(0f);
        // With the clock option on, scaleFactor is a percentage, e.g. 60 shrinks the clock to 0.6.
        // With it off, the stored scale factor is reset to 100 and the clock is shown at full
        // size.
        if (settings.getBoolean("footprint preference", "clock checkbox", false)) {
            whenView.setScaleX(scaleFactor * 1f / 100f);
            whenView.setScaleY(scaleFactor * 1f / 100f);
        } else {
            this.scaleFactor = 100;
            settings.putInt("footprint preference", "scale factor", this.scaleFactor);
            whenView.setScaleX(1f);
            whenView.setScaleY(1f);
        }
    }

    /**
     * Shows a guide the first time a key is checked: the flag defaults to true and is cleared
     * before the dialog opens, so later calls do nothing. Only the footprint guide layout id opens
     * a dialog; any other id only clears the flag.
     */
    void showGuideOnce(String key, int id) {
        if (SettingsStore.getInstance(appContext).getBoolean("footprint preference", key, true)) {
            SettingsStore.getInstance(appContext).putBoolean("footprint preference", key, false);
            if (id == LayoutIds.guide_pane_footprint) {
                ImageUtils.showInfoDialog(id, activity, StringIds.welcome_words, "Footprint Guide Screen");
            }
        }
    }

    /**
     * Takes the previous bitmap off the photo view and recycles it before decoding the cropped
     * photo again. When decoding fails, only a warning is logged and no settings are applied.
     */
    private void loadOriginalPhoto(final String when, final String where) {
        if (origPhoto != null && !origPhoto.isRecycled()) {
            photoView.setImageBitmap(null);
            origPhoto.recycle();
        }
        origPhoto = BitmapFactory.decodeFile(AppConstants.croppedPhotoUri.getPath());
        if (origPhoto != null) {
            LogUtil.info(TAG, "Original photo size = " + origPhoto.getWidth() + " x " + origPhoto.getHeight());
            applyPhotoSettings(origPhoto, where, altitude, when, subjectText);
        } else {
            Log.w(TAG, "mOrigPhoto is null");
        }
    }

    /**
     * Reports whether a drop point is too near the top or left edge for the dragged view to fit.
     * For the clock view the check compares raw event coordinates with its scaled size. For other
     * views the coordinates are first taken relative to the photo area's position; e.g. a 200 x
     * 100 view dropped at x 150 in an area starting at 0 counts as outside.
     */
    boolean isDragOutside(View view, DragEvent event) {
        boolean result = false;
        if (view.getId() == Ids.when) {
            if (event.getX() < view.getWidth() * scaleFactor * 1f / 100f
                    || event.getY() < view.getHeight() * scaleFactor * 1f / 100f) {
                result = true;
            }
        } else {
            if (event.getX() - photoArea.getLeft() < view.getWidth() || event.getY() - photoArea.getTop() < view.getHeight()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns left, top, right and bottom for a dropped view, with the drop point at its
     * bottom-right corner. For views other than the clock this is (x - width, y - height, x, y);
     * e.g. a 200 x 100 view dropped at (500, 300) gets (300, 200, 500, 300).
     */
    final int[] computeDropBounds(View view, DragEvent event) {
        int[] bounds = new int[4];
        float x = event.getX();
        float y = event.getY();
        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();
        if (view.getId() == Ids.when) {
            // With scale 50%, a 200 x 100 clock view dropped at (500, 300) gives (300, 250, 500,
            // 350). The 10 dp margin then moves left and right to the right, and top and bottom
            // up.
            float whenScale = scaleFactor * 1f / 100f;
            bounds[0] = (int) (x - viewWidth * whenScale) - (int) (viewWidth * (1 - whenScale));
            bounds[1] = (int) (y - viewHeight * whenScale);
            bounds[2] = (int) (x + viewWidth * (1 - whenScale)) - (int) (viewWidth * (1 - whenScale));
            bounds[3] = (int) (y + viewHeight * (1 - whenScale));
            // margin
            int margin = ImageUtils.dpToPx(appContext, 10f);
            bounds[0] += margin;
            bounds[1] -= margin;
            bounds[2] += margin;
            bounds[3] -= margin;
        } else {
            bounds[0] = (int) (x - viewWidth);
            bounds[1] = (int) (y - viewHeight);
            bounds[2] = (int) x;
            bounds[3] = (int) y;
        }
        return bounds;
    }

    /**
     * Stores the flag and hides the content behind the progress bar while it is true.
     */
    final void setLoading(boolean loading) {
        this.loading = loading;
        setContentVisible(!this.loading);
    }

    /**
     * Looks up the view and button areas on each call and toggles them against the progress bar.
     * Hidden content uses INVISIBLE, so it still keeps its layout space.
     */
    private void setContentVisible(boolean visible) {
        viewArea = rootView.findViewById(Ids.view_area);
        buttonArea = rootView.findViewById(Ids.buttons);
        if (visible) {
            loadingView.setVisibility(View.GONE);
            viewArea.setVisibility(View.VISIBLE);
            buttonArea.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            viewArea.setVisibility(View.INVISIBLE);
            buttonArea.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * viewArea is assigned in setContentVisible, which bindViews calls, so this must run after
     * bindViews.
     */
    private void setFrameColor(int color) {
        viewArea.setBackgroundColor(color);
    }

    /**
     * Computes scale from screen width relative to 540 px. Loads font size, scale factor and
     * signature from settings with scaled defaults, and seeds the card with the current time, an
     * empty location and altitude "0".
     */
    @SuppressLint("SimpleDateFormat")
    private void initSettings() {
        scale = ImageUtils.screenWidth(activity.getWindowManager()) * 1f
                / 540f;
        subjectText = getResources().getString(StringIds.photo_subject_sample);
        fontSize = SettingsStore.getInstance(appContext).getInt("footprint preference", "font size",
                (int) (20 * scale));
        scaleFactor = SettingsStore.getInstance(appContext).getInt("footprint preference",
                "scale factor", (int) (50 * scale));
        signatureText = SettingsStore.getInstance(appContext).getString("footprint preference",
                "sigature", "Author: Robin");

        dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        locationText = "";
        altitude = "0";
    }

    /**
     * Finds the photo, its four text images, the line layer and the progress bar. The photo area
     * and the clock's footer layout accept drops, and a long press on any text image starts a
     * drag. Ends with the content hidden and the progress bar shown.
     */
    private void bindViews() {
        photoArea = (RelativeLayout) rootView.findViewById(Ids.photo_area);
        photoView = (ImageView) rootView.findViewById(Ids.photo);
        whereView = (ImageView) rootView.findViewById(Ids.where);
        whenView = (ImageView) rootView.findViewById(Ids.when);
        whoView = (ImageView) rootView.findViewById(Ids.who);
        whatView = (ImageView) rootView.findViewById(Ids.what);

        photoArea.setOnDragListener(new FootprintDragListener(this));

        whatView.setOnLongClickListener(new LongPressDragListener(this));
        whoView.setOnLongClickListener(new LongPressDragListener(this));
        whereView.setOnLongClickListener(new LongPressDragListener(this));
        whenView.setOnLongClickListener(new LongPressDragListener(this));
        View footerView = rootView.findViewById(Ids.when_layout);
        ((LinearLayout) footerView).setOnDragListener(new FootprintDragListener(this));

        lineLayer = (RelativeLayout) rootView.findViewById(Ids.line_layer);
        loadingView = (ProgressBar) rootView.findViewById(Ids.loading_locard);

        setContentVisible(false);
    }

    /**
     * The camera, gallery and settings buttons each get a listener bound to this fragment.
     */
    private void bindButtons() {
        View view = rootView.findViewById(Ids.take_photo);
        view.setOnClickListener(new FootprintCameraClickListener(this));
        view = rootView.findViewById(Ids.select_photo);
        view.setOnClickListener(new FootprintSelectPhotoClickListener(this));
        view = rootView.findViewById(Ids.settings);
        view.setOnClickListener(new FootprintSettingClickListener(this));
    }

    private void loadPhotoAsync() {
        new FootprintGeocodeTask(this).execute();
    }

    /**
     * Recenters the map and marker only when a map exists, but always reloads the photo and text
     * images and redraws the line. When there is no map, updateLine then draws nothing.
     */
    final void refreshMap() {
        if (map != null) {
            updateMapStatus();
        }
        loadOriginalPhoto(dateTime, locationText);
        updateLine();
    }

    @SuppressLint("SimpleDateFormat")
    private void updateMapStatus() {
        mapView.setVisibility(View.VISIBLE);
        String markerTitle = dateTime;
        if (!GeoUtils.isValidCoordinate(latitude, longitude)) {
            markerTitle = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
        GeoPoint ll = LocationTracker.getInstance(appContext).getValidPosition(latitude, longitude);
        double lat = ll.latitude;
        double lng = ll.longitude;
        LogUtil.info(TAG, "valid lat = " + lat + ", valid lng = " + lng);

        if (map != null) {
            LogUtil.info(TAG, "setMapStatus");
            useSatelliteMap = SettingsStore.getInstance(appContext).getBoolean("footprint preference",
                    "key point use satellite map", false);

            // keep the zoom level set by user
            int zoomLevel = (int) map.getZoom();
            if (zoomLevel >= map.getMinZoomLevel() && zoomLevel <= map.getMaxZoomLevel()) {

            } else {
                zoomLevel = defaultZoom;
            }

            map.animateTo(lat, lng, zoomLevel);
            map.setMapType(useSatelliteMap ? map.getSatelliteMapType() : map.getNormalMapType());
            // mapZoom is truncated to a whole zoom level.
            mapZoom = (int) map.getZoom();
        }
        map.clear();
        addLocationMarker(lat, lng, markerTitle);
    }

    @Override
    public void onPageSelected(int position) {

        if (position == 0) {
            if (locationLoaded && !loading) {
                refreshMap();
                LogUtil.info(TAG, "onTabChanged");
            }
            Analytics.getInstance(appContext).trackEvent("Footprint", "Tab-MainFragment", "Footprint-MainFragment", 1L);
        }
    }

    @Override
    protected void onSnapshot(Bitmap mapBitmap) {
        photoArea.setDrawingCacheEnabled(true);
        photoArea.buildDrawingCache();
        Bitmap areaBitmap = photoArea.getDrawingCache();

        lineLayer.setDrawingCacheEnabled(true);
        lineLayer.buildDrawingCache();
        Bitmap lineBitmap = lineLayer.getDrawingCache();

        snapshotBitmap = ImageUtils.makeFramedBitmapWithExtra(areaBitmap, mapBitmap, AppConstants.colorValues.get(frameColor),
                lineBitmap, ImageUtils.dpToPx(appContext, 10));

        photoArea.setDrawingCacheEnabled(false);
        lineLayer.setDrawingCacheEnabled(false);
    }

    /**
     * Get location related arguments and refresh main fragment.
     *
     * @param args date time, latitude, longitude and altitude
     */
    public void applyLocationArgs(String[] args) {
        // Fewer than four arguments are ignored. Coordinates that are not numbers make parseDouble
        // throw NumberFormatException.
        if (args.length < 4)
            return;

        dateTime = args[0];
        latitude = Double.parseDouble(args[1]);
        longitude = Double.parseDouble(args[2]);
        // Altitude is truncated to whole units, e.g. "123.9" becomes "123".
        altitude = String.valueOf((int) Double.parseDouble(args[3]));
        LogUtil.info(TAG, "Location = (" + latitude + ", " + longitude + ", " + altitude + ")");

        loadPhotoAsync();
    }

    @Override
    protected String getSnapshotPath() {
        // The snapshot file name is derived from the stored date time.
        return ImageUtils.buildLcdFileNameSimple(dateTime);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_footprint;
    }

    @Override
    protected void onViewCreated() {
        initSettings();
        bindViews();
        bindButtons();

        Analytics.getInstance(appContext).trackScreen("Footprint Main Screen");

        LogUtil.info(TAG, "init");
    }

    @Override
    protected void onMapCreated() {
        map.setOverlayListener(new FootprintMapListener(this));
        map.setClearListener(new FootprintMapLoadedListener(this));
        map.setMarkerClickListener(new FootprintMapStatusListener(this));
    }

    @Override
    protected int getMapType() {
        useSatelliteMap = SettingsStore.getInstance(appContext).getBoolean("footprint preference",
                "key point use satellite map", false);
        return useSatelliteMap ? map.getSatelliteMapType() : map.getNormalMapType();
    }

    public boolean isLocationLoaded() {
        return locationLoaded;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (locationLoaded) {
            refreshMap();
        }
    }

    /**
     * Shared by all five spinners of the edit dialog.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new FootprintColorSpinnerListener(this);

    /**
     * Shared by the dialog's OK and Cancel buttons.
     */
    private View.OnClickListener clickListener = new FootprintSettingsOkCancelListener(this);
}
