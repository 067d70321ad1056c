/*
 * Base for location sources that screen incoming fixes and keep the app's current and last valid
 * position. Each fix enters through onLocationChanged, passes a 10-second gate, is queued, and is
 * then drained into handleLocation under a lock shared by all instances. handleLocation picks the
 * better of the new fix and the previous best, passes it through a CoordinateTransform, hands it
 * to LocationTracker when the line preference is on, and saves it to SettingsStore when valid.
 * Starting and stopping run as InitTask and StopTask posted to a main-looper Handler, and the
 * started flag is static, so every provider instance shares it. Subclasses supply the listener,
 * the start and stop calls and the interval used to rank fixes.
 */
package com.obdazo.interfaces.locate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import com.obdazo.logging.LogUtil;
import com.obdazo.tracking.GeoUtils;
import com.obdazo.tracking.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BaseLocationProvider {
    protected String name = "Provider";
    protected Context context;
    protected Handler handler = null;
    /**
     * Static and package-visible, so one flag serves every provider instance: isStarted reads it,
     * StopTask clears it directly, and startService on any instance does nothing while it is set.
     */
    static boolean started = false;
    /**
     * Static monitor, so draining the pending queue is serialized across all provider instances.
     */
    private static final Object lock = new Object();
    private boolean debugEnabled = false;

    /**
     * Every fix seen while debug logging is on; this class only ever appends to it.
     */
    private List<Location> debugLocations = new LinkedList<Location>();
    private List<String> debugMessages = new LinkedList<String>();
    /**
     * Copy of the fix that won the last selectBetter comparison; null until the first valid fix is
     * handled.
     */
    private Location bestLocation = null;

    /**
     * Fixes that passed canPass and wait to be handled; onLocationChanged adds to it outside the
     * shared lock, hence a concurrent queue.
     */
    private ConcurrentLinkedQueue<Location> pendingLocations = new ConcurrentLinkedQueue<Location>();

    // last location accepted from the provider
    private Location lastLocation = new Location("first location");
    // last best location after the coordinate transform
    private Location lastTransformedLocation = new Location("");
    // last valid location, also kept in the preferences
    private Location lastValidLocation = new Location("");

    /**
     * Can be replaced through setTransform; the default instance writes each fix's own coordinates
     * back unchanged.
     */
    private CoordinateTransform transform = new CoordinateTransform();

    /**
     * Keeps only the application context, and binds the Handler to the main looper so InitTask and
     * StopTask run on the main thread. The debug flag is read once here, so later changes to the
     * LogUtil setting do not affect this instance.
     */
    protected BaseLocationProvider(Context context, String name) {
        this.name = name;
        this.context = context.getApplicationContext();
        handler = new Handler(this.context.getMainLooper());
        this.debugEnabled = LogUtil.isDebugEnabled();
    }

    /**
     * Registers the subclass's listener with the system; startService calls it just after setting
     * the started flag.
     */
    protected abstract void startProvider();

    protected abstract void stopProvider();

    /**
     * InitTask calls this before onInit, so the listener exists by the time startProvider
     * registers it.
     */
    protected abstract void createListener();

    /**
     * Window in milliseconds that selectBetter uses to decide whether a fix is significantly newer
     * or older.
     */
    public abstract long getMinInterval();

    /**
     * Does nothing unless debug logging was on at construction. Each call appends to debugMessages
     * and then logs the whole list, so the third call writes three lines.
     */
    void addDebugMessage(String message) {
        if (!debugEnabled) {
            return;
        }

        debugMessages.add(name + ": " + message + " Location Service");
        for (String stringMessage : debugMessages) {
            LogUtil.info(name, stringMessage);
        }
    }

    /**
     * Empty hook that subclasses may override; logLocation and the stop error path in
     * GpsLocationService report through it.
     */
    protected void onDebugMessage(String message) {

    }

    /**
     * Equality that tolerates null: two null providers count as the same.
     */
    private boolean sameProvider(String p1, String p2) {
        if (p1 == null) {
            return p2 == null;
        }
        return p1.equals(p2);
    }

    /**
     * A fix passes when none has been accepted yet, as the marker provider shows, or when it is at
     * least 10000 ms newer than the last accepted one. With the last accepted fix at 50000 ms, a
     * fix at 58000 is rejected and one at 60000 passes. A fix timed earlier gives a negative
     * difference and is rejected.
     */
    private boolean canPass(Location location) {
        boolean ret = false;

        if ("first location".equals(lastLocation.getProvider())
                || ((location.getTime() - lastLocation.getTime()) >= 10000L)) {
            ret = true;
        }
        LogUtil.info(name, "Can pass: " + ret + ", lat: " + location.getLatitude() + ", lng: " + location.getLongitude());

        return ret;
    }

    /**
     * Invalid fixes are dropped before they can replace the best fix. The line-preference branch
     * compares against lastValidLocation before it is updated below, so a fix goes to
     * LocationTracker only when GeoUtils does not treat it as the same as the previous valid
     * position. With the preference off, the provider schedules its own stop after this fix.
     */
    private void handleLocation(Location location) {
        if (!GeoUtils.isValidLocation(location)) {
            return;
        }

        // With the default CoordinateTransform, the stored result is the selected fix object
        // itself, modified in place.
        lastTransformedLocation = transformLocation(selectBestLocation(location));

        if (SettingsStore.getInstance(context).getBoolean("footline preference", "key enable line", false)) {
            if (!GeoUtils.isSameLocation(lastValidLocation, lastTransformedLocation)) {
                LocationTracker.getInstance(context).addLocation(lastTransformedLocation);
            }
        } else {
            scheduleStop();
        }

        if (GeoUtils.isValidLocation(lastTransformedLocation)) {
            lastValidLocation = lastTransformedLocation;

            // Stored as floats so loadLastValidLocation can restore them; precision beyond float
            // is lost.
            SettingsStore settings = SettingsStore.getInstance(context);
            settings.putFloat("application preference", "last valid latitude", (float) lastValidLocation.getLatitude());
            settings.putFloat("application preference", "last valid longitude", (float) lastValidLocation.getLongitude());
            settings.putFloat("application preference", "last valid altitude", (float) lastValidLocation.getAltitude());
        }
    }

    /**
     * Stores a copy of the winner as the new best but returns the winner object itself, which the
     * caller then transforms.
     */
    private Location selectBestLocation(Location location) {
        Location betterLocation = selectBetter(location, getBestLocation());
        setBestLocation(betterLocation);
        LogUtil.info(name, "Better Location = (" + betterLocation.getLatitude() + ", " + betterLocation.getLongitude()
                + ", " + betterLocation.getAltitude() + ")");

        return betterLocation;
    }

    private void setBestLocation(Location location) {
        bestLocation = new Location(location);
    }

    private void logLocation(Location location) {
        onDebugMessage("New Location = ("
                + location.getLatitude() + ", " + location.getLongitude() + ", "
                + location.getAltitude() + ")");

        LogUtil.info(name, "mDebugLocations size: " + debugLocations.size());

        synchronized (debugLocations) {
            debugLocations.add(location);
            LogUtil.info(name, "All coming locations:");
            logLocations(debugLocations);
        }
    }

    /**
     * Ranks by time first, using getMinInterval as the window, then by accuracy. With
     * GpsLocationService's 120000 ms, a fix 130000 ms newer wins outright, one 130000 ms older
     * loses outright, and anything in between falls through to the accuracy checks.
     */
    private Location selectBetter(Location currentLocation, Location bestLocation) {
        if (bestLocation == null) {
            return currentLocation;
        }

        long minInterval = getMinInterval();
        int newer = 0;
        int significantlyNewer = 0;
        int significantlyOlder = 0;

        long timeDiff = currentLocation.getTime() - bestLocation.getTime();
        if (timeDiff > 0) {
            if (timeDiff > minInterval) {
                significantlyNewer = 1;
                newer = 1;
            } else {
                newer = 1;
            }
        } else if (timeDiff < -minInterval) {
            significantlyOlder = 1;
        }

        // Do not even consider older location
        if (significantlyOlder == 1) {
            return bestLocation;
        }
        // A significantly newer location always wins
        if (significantlyNewer == 1) {
            return currentLocation;
        }

        boolean sameProvider = sameProvider(currentLocation.getProvider(), bestLocation.getProvider());
        // The accuracy difference is truncated toward zero, so any gap under 1 either way, such as
        // 25.9 against 25.2, counts as the same. A new fix 200 or more worse sets none of the
        // flags, and the previous best is kept.
        int accuracyDiff = (int) (currentLocation.getAccuracy() - bestLocation.getAccuracy());
        boolean accuracyMore = false;
        boolean accuracySame = false;
        boolean accuracySlightLess = false;
        if (accuracyDiff < 0) {
            accuracyMore = true;
        } else if (accuracyDiff == 0) {
            accuracySame = true;
        } else if (accuracyDiff < 200) {
            accuracySlightLess = true;
        }

        if (accuracyMore) {
            return currentLocation;
        }
        // Equal accuracy wins only when the new fix is later; an equal timestamp keeps the
        // previous best.
        if (accuracySame && newer == 1) {
            return currentLocation;
        }
        // A slightly less accurate fix, 1 to 199 after truncation, still wins when it is later and
        // comes from the same provider.
        if (accuracySlightLess && sameProvider && newer == 1) {
            return currentLocation;
        }

        return bestLocation;
    }

    /**
     * Logs whether GPS is enabled, then each fix with its formatted time, coordinates, accuracy,
     * provider, speed and extras; its only caller runs it under the debugLocations lock.
     */
    @SuppressLint("SimpleDateFormat")
    private void logLocations(List<Location> locations) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LogUtil.info(name, "GPS: " + lm.isProviderEnabled(LocationManager.GPS_PROVIDER));

        for (Location location : locations) {
            LogUtil.info(name, "Time = " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime()))
                    + ", "
                    + "Locations = (" + location.getLatitude() + ", "
                    + location.getLongitude() + ", " + location.getAltitude() + ")"
                    + ", " + "Accuracy = " + location.getAccuracy() + ", "
                    + "Provider = " + location.getProvider() + ", "
                    + "hasSpeed = " + location.hasSpeed() + ", "
                    + "Speed = " + location.getSpeed() + ", "
                    + "extra: " + location.getExtras());
        }
    }

    /**
     * Returns at once if any provider has already started, because the flag is static; the flag is
     * set before startProvider runs.
     */
    private synchronized void startService() {
        if (started) {
            return;
        }

        LogUtil.info(name, "Start location service");
        started = true;
        startProvider();
        addDebugMessage("Start");
    }

    protected Location transformLocation(Location location) {
        return transform.transform(location);
    }

    private Location getBestLocation() {
        return bestLocation;
    }

    /**
     * An accepted fix is queued and becomes lastLocation before it is handled, so the next canPass
     * measures from it. The queue is then drained under the static lock, so one caller may handle
     * fixes that another caller queued.
     */
    public void onLocationChanged(Location location) {
        if (debugEnabled) {
            logLocation(location);
        }

        if (canPass(location)) {
            synchronized (lastLocation) {
                pendingLocations.add(location);
                lastLocation = location;
            }
            synchronized (lock) {
                while (!pendingLocations.isEmpty()) {
                    handleLocation(pendingLocations.remove());
                }
            }
        }
    }

    public void setTransform(CoordinateTransform transform) {
        this.transform = transform;
    }

    /**
     * Posts InitTask to the main thread, which creates the listener and then starts the provider.
     */
    public void scheduleInit() {
        handler.post(new InitTask(this));
    }

    protected void onInit() {
        startService();
    }

    /**
     * Posts StopTask; the stop happens later on the main thread, and only if the shared flag is
     * still set at that point.
     */
    public void scheduleStop() {
        handler.post(new StopTask(this));
    }

    /**
     * Returns the field object itself; until the first fix is handled it is the Location created
     * at construction.
     */
    public Location getLastTransformedLocation() {
        return lastTransformedLocation;
    }

    /**
     * When both in-memory coordinates are below 1e-06, as for a newly constructed Location, they
     * are reloaded from the preferences into the same object. The stored values default to 0, so
     * with nothing saved the result is 0, 0.
     */
    public Location getLastValidLocation() {
        if (lastValidLocation.getLatitude() < 1e-06
                && lastValidLocation.getLongitude() < 1e-06) {
            Location location = loadLastValidLocation(context);
            lastValidLocation.setLatitude(location.getLatitude());
            lastValidLocation.setLongitude(location.getLongitude());
            lastValidLocation.setAltitude(location.getAltitude());
        }
        return this.lastValidLocation;
    }

    /**
     * Static, so it needs only a Context; any missing key reads as 0.
     */
    public static Location loadLastValidLocation(Context context) {
        Location ret = new Location("");
        SettingsStore settings = SettingsStore.getInstance(context);
        float latitude = settings.getFloat("application preference", "last valid latitude", 0f);
        float longitude = settings.getFloat("application preference", "last valid longitude", 0f);
        float altitude = settings.getFloat("application preference", "last valid altitude", 0f);
        ret.setLatitude(latitude);
        ret.setLongitude(longitude);
        ret.setAltitude(altitude);
        return ret;
    }

    /**
     * Reads the static flag, so the result reflects whichever provider instance last started or
     * stopped.
     */
    public boolean isStarted() {
        return started;
    }
}
