/*
 * Robolectric tests that drive TabbedShareActivity as a user would, launching it through the
 * implicit "android.intent.action.Footline" intent. The first test switches recording on and feeds
 * GPS fixes, three minutes apart, through the shadow LocationManager. It then checks the stored
 * rows, the polyline, the statistics and the unit labels, and finally resets and switches off
 * through the switch's dialog. The other tests store the settings dialog's choices, and render,
 * save, share and cancel the share tab's framed snapshot. Every test relies on start() clearing
 * static state first and on finish() stopping the refresh timer.
 */
package com.obdazo.share;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.resources.Ids;
import com.obdazo.application.AppConstants;
import com.obdazo.application.ImageUtils;
import com.obdazo.interfaces.locate.BaseLocationProvider;
import com.obdazo.interfaces.locate.GpsLocationService;
import com.obdazo.interfaces.locate.LocationTracker;
import com.obdazo.logging.TrackProcessor;
import com.obdazo.service.SustentionService;
import com.obdazo.tracking.LineStore;
import com.obdazo.tracking.LocationRecord;
import com.obdazo.tracking.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: the footline screen started from its action, and its share tab. */
@RunWith(RobolectricTestRunner.class)
public class FootlineScreenTest {
    /**
     * Preference file in which the screen keeps its recording switch, colour indexes and map type.
     */
    private static final String PREF = "footline preference";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<TabbedShareActivity> controller;
    private TabbedShareActivity activity;

    @Before
    public void start() throws Exception {
        // Robolectric keeps static fields between tests, so the singletons would hold an earlier
        // test's Application; the app builds them afresh from this one.
        for (Class<?> type : new Class<?>[] {SettingsStore.class, LocationTracker.class,
                GpsLocationService.class, TrackProcessor.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // These static flags are put back to their starting values as well, so each test's
        // activity goes through the same first set-up.
        ReflectionHelpers.setStaticField(TrackProcessor.class, "needsInit", true);
        ReflectionHelpers.setStaticField(BaseLocationProvider.class, "started", false);
        // Resolving the action with the package set proves the manifest maps it to
        // TabbedShareActivity; the controller is then built with the same intent.
        Intent intent = new Intent("android.intent.action.Footline").setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(TabbedShareActivity.class.getName(), name);
        // setup() runs create, start, post-create, resume and visible, so the views, the map and
        // the refresh timer exist after it.
        controller = Robolectric.buildActivity(TabbedShareActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void finish() {
        controller.pause().stop().destroy(); // stops the refresh timer
    }

    @Test
    public void recordingOnDrawsFixesWithStatisticsThenResetAndOff() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // While recording is off, a click turns it on with no dialog; once it is on, the same
        // click opens the choice dialog that chooseOnSwitch uses.
        activity.findViewById(Ids.line_switch).performClick();
        idle();
        assertTrue(settings().getBoolean(PREF, "key enable line", false));
        // Turning recording on registers exactly one location listener and starts the keep-alive
        // service.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        assertEquals(SustentionService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // t0 lies 30 minutes back, so the fixes fall in the past, and the span from the first fix
        // to now reads 00:30.
        long t0 = System.currentTimeMillis() - 30 * 60000L;
        // Each row holds latitude, altitude in metres and speed in m/s, and longitude stays 11.0.
        // The legs are north-south, at about 1.113 km per 0.01 degree, so the path is 3 × 1.113 =
        // 3.3 km, while first to last fix is 0.01 degree, which reads 1.1 km.
        double[][] fixes = {{48.00, 500, 1.5}, {48.01, 512.32, 3.2}, {48.02, 498.02, 2.0},
                {48.01, 505, 2.5}};
        for (int i = 0; i < fixes.length; i++) {
            simulate(lm, fixes[i], t0, i);
        }
        List<LocationRecord> rows = new LineStore(app).queryAll();
        assertEquals(4, rows.size());
        assertEquals(48.02, rows.get(2).latitude, 1e-9);

        controller.pause().resume(); // restarts the refresh timer, which redraws at once
        waitFor(Ids.total_path_content, "3.3");
        // All four fixes reach the polyline, which is drawn in colorValues entry 8, the default
        // line colour index.
        assertEquals(4, ((List<?>) ReflectionHelpers.getField(line(), "points")).size());
        assertEquals(AppConstants.colorValues.get(8), ReflectionHelpers.getField(line(), "color"));
        assertEquals(format(t0, "yyyy-MM-dd"), text(Ids.start_date_content));
        assertEquals(format(t0, "HH:mm:ss"), text(Ids.start_time_content));
        assertEquals(format(System.currentTimeMillis(), "yyyy-MM-dd"), text(Ids.end_date_content));
        assertEquals("1.1", text(Ids.total_distance_content));
        // Highest and lowest altitude, one decimal each: 512.32 reads 512.3 and 498.02 reads
        // 498.0.
        assertEquals("512.3 / 498.0", text(Ids.altitude_content));
        assertEquals("00:30", text(Ids.total_time_content));
        // 3339.6 m in 30 min; the highest speed 3.2 m/s = 192 m/min is shown per hour
        assertEquals(111.3, Double.parseDouble(text(Ids.av_speed_content)), 0.6);
        assertEquals("11.5", text(Ids.highest_speed_content));
        assertEquals("km/h", text(Ids.highest_speed_content_unit));
        assertEquals("m/min", hint(Ids.av_speed_unit_content));
        // 8.9 km more lift the average above the limit, so it too is shown per hour.
        simulate(lm, new double[] {48.09, 505, 2.5}, t0, 4);
        controller.pause().resume();
        waitFor(Ids.total_path_content, "12.2");
        assertEquals("km/h", hint(Ids.av_speed_unit_content));

        // Reset empties the table and shows time 0 as the start date. It zeroes the path, removes
        // the polyline and returns both speed units to m/min.
        chooseOnSwitch(Ids.choose_reset);
        assertEquals(0, new LineStore(app).queryAll().size());
        assertEquals("1970-01-01", text(Ids.start_date_content));
        assertEquals("0.0", text(Ids.total_path_content));
        assertTrue(polylines().isEmpty());
        assertEquals("m/min", hint(Ids.av_speed_unit_content));
        assertEquals("m/min", text(Ids.highest_speed_content_unit));

        // Off clears the preference, removes the location listener and stops the keep-alive
        // service.
        chooseOnSwitch(Ids.choose_off);
        assertFalse(settings().getBoolean(PREF, "key enable line", true));
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        assertEquals(SustentionService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void settingsDialogStoresColoursAndSatelliteChoice() {
        activity.findViewById(Ids.settings).performClick();
        // The dialog is reached through the OK button's root view, so its spinners and its check
        // box are looked up there.
        View dialog = ShadowDialog.getLatestDialog().findViewById(Ids.setting_ok).getRootView();
        ((Spinner) dialog.findViewById(Ids.frame_color)).setSelection(2);
        ((Spinner) dialog.findViewById(Ids.line_color)).setSelection(4);
        ((Spinner) dialog.findViewById(Ids.style_color)).setSelection(1);
        // Spinner selection callbacks are delivered through the main looper, so it is idled before
        // OK reads the choices.
        idle();
        dialog.findViewById(Ids.satellite_map_check).performClick();
        dialog.findViewById(Ids.setting_ok).performClick();
        // Each default passed here (7, 8, 0) differs from the index chosen, so a value that was
        // never written would fail.
        assertEquals(2, (int) settings().getInt(PREF, "key frame color", 7));
        assertEquals(4, (int) settings().getInt(PREF, "key line color", 8));
        assertEquals(1, (int) settings().getInt(PREF, "key style color", 0));
        assertTrue(settings().getBoolean(PREF, "key line use satellite map", false));
        assertEquals(activity.mapFragment.map.getSatelliteMapType(), activity.mapFragment.map.getMapType());
        // The new line colour reaches the drawn polyline at once, as colorValues entry 4.
        assertEquals(AppConstants.colorValues.get(4), ReflectionHelpers.getField(line(), "color"));
    }

    @Test
    public void shareTabShowsFramedSnapshotSavesSharesAndCancels() {
        new File(AppConstants.locardsDir).mkdirs(); // a device has DCIM; the app adds its folders
        ImageView snapshot = (ImageView) activity.findViewById(Ids.snapshot);
        // Tab 1 starts the snapshot, and the loading view shows until the main looper has run the
        // capture.
        activity.selectTab(1);
        assertEquals(View.VISIBLE, activity.findViewById(Ids.loading_snapshot).getVisibility());
        idle();
        assertEquals(View.VISIBLE, snapshot.getVisibility());
        Bitmap framed = ((BitmapDrawable) snapshot.getDrawable()).getBitmap();
        int border = ImageUtils.dpToPx(app, 10f);
        // The width is the square area plus a 10 dp border on each side plus 2 px; for example, a
        // 300 px area with a 10 px border gives 300 + 20 + 2 = 322.
        assertEquals(activity.findViewById(Ids.squre_area).getWidth() + 2 * border + 2,
                framed.getWidth());

        activity.findViewById(Ids.save_only).performClick();
        File saved = new File(activity.getSavedSnapshotPath());
        assertEquals(new File(AppConstants.locardsDir), saved.getParentFile());
        // The name is LCD, two 14-digit stamps joined by an underscore, and .png.
        assertTrue(saved.getName().matches("LCD\\d{14}_\\d{14}\\.png"));
        assertTrue(saved.length() > 0);
        // Saving only must start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The file is deleted first, so its existence afterwards proves that share saves it again,
        // to the same path and therefore under the same name.
        saved.delete();
        activity.findViewById(Ids.save_and_share).performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("file://" + saved.getPath(),
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(saved.exists());

        activity.findViewById(Ids.cancel).performClick();
        // Cancel returns the tab host to the map tab, index 0.
        assertEquals(0, activity.tabHost.getCurrentTab());
    }

    /**
     * Builds fix i at longitude 11.0 with 5 m accuracy. The wall time is t0 + i × 180000 ms and
     * the elapsed realtime is (i+1) × 180 s, so both clocks step by three minutes; for example, i
     * = 2 gives t0 + 360000 ms and 540 s. The looper is then idled so the listener finishes before
     * the next fix.
     */
    private static void simulate(LocationManager lm, double[] latAltSpeed, long t0, int i) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latAltSpeed[0]);
        fix.setLongitude(11.0);
        fix.setAltitude(latAltSpeed[1]);
        fix.setSpeed((float) latAltSpeed[2]);
        fix.setAccuracy(5);
        fix.setTime(t0 + i * 180000L);
        fix.setElapsedRealtimeNanos((i + 1) * 180000000000L);
        shadowOf(lm).simulateLocation(fix);
        idle();
    }

    private void chooseOnSwitch(int choice) {
        activity.findViewById(Ids.line_switch).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        idle();
    }

    /**
     * The last polyline in the map's list is the one added most recently.
     */
    private Object line() {
        return polylines().get(polylines().size() - 1);
    }

    private List<?> polylines() {
        // Reads the private polylines list through the wrapper's "map" field by reflection, so
        // both field names must match the map classes in use.
        Object googleMap = ReflectionHelpers.getField(activity.mapFragment.map, "map");
        return ReflectionHelpers.getField(googleMap, "polylines");
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), idling the looper between polls, because the
     * refresh timer runs on real time. The final assertEquals reports the last text seen.
     */
    private void waitFor(int id, String value) throws InterruptedException {
        for (int i = 0; i < 500 && !value.equals(text(id)); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(value, text(id));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String hint(int id) {
        return ((TextView) activity.findViewById(id)).getHint().toString();
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private SettingsStore settings() {
        return SettingsStore.getInstance(app);
    }

    private static void idle() {
        // Runs every task already queued on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
