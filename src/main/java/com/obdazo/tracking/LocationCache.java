/*
 * Keeps an in-memory, arrival-ordered list of Location objects that mirrors the rows of the
 * current LineStore table. Construction reads the table index stored in the private "db info"
 * preferences, applies it to LineStore, then loads that table's rows. addLocation filters a new
 * fix, writes it to the table and appends it only if the write did not return -1; getLocations
 * hands back a newest-first copy. The list is not synchronized, so calls from several threads need
 * outside locking.
 */
package com.obdazo.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.obdazo.logging.LogUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unused")
public class LocationCache {

    private static final String TAG = LocationCache.class.getName();

    private Context appContext = null;
    private LineStore database = null;

    private List<Location> cachedLocations = null;

    public LocationCache(final Context context) {
        appContext = context.getApplicationContext();
        init();
    }

    private void init() {
        LogUtil.info(TAG, "Initializing...");

        database = new LineStore(appContext);
        // The index must be applied before loadCachedLocations, because the static LineStore index
        // starts at 0 in each process and would otherwise read Line_0.
        int tableIndex = this.getTableIndex();
        this.setTableIndex(tableIndex);  // 初始化，从SharedPreferences中取得数据库表名后缀
        cachedLocations = new LinkedList<Location>();
        loadCachedLocations();
    }

    // 导入表中的轨迹
    private void loadCachedLocations() {
        List<LocationRecord> locations = database.queryAll();
        for (LocationRecord locationRecord : locations) {
            // Rebuilt fixes get an empty provider, so in addLocation they count as non-gps and
            // block near-identical new points; speed and accuracy are narrowed to float.
            Location location = new Location("");
            location.setTime(locationRecord.time);
            location.setLatitude(locationRecord.latitude);
            location.setLongitude(locationRecord.longitude);
            location.setAltitude(locationRecord.altitude);
            location.setSpeed((float) locationRecord.speed);
            location.setAccuracy((float) locationRecord.radius);
            cachedLocations.add(location);
        }
        logLocations();
    }

    private void logLocations() {
        // Queries the table again instead of using the cache, so each call costs a full read.
        List<LocationRecord> locations = database.queryAll();
        if (locations != null) {
            for (int i = 0; i < locations.size(); i++) {
                String log = "Location: (" + locations.get(i).rowId + ", "
                        + GeoUtils.formatTime(locations.get(i).time) + ", "
                        + locations.get(i).latitude + ", "
                        + locations.get(i).longitude + ", "
                        + locations.get(i).altitude + ", "
                        + locations.get(i).speed + ", "
                        + locations.get(i).radius + ")";
                LogUtil.info(TAG, "Location information: " + log);
            }
        }
    }

    public int getTableIndex() {
        final SharedPreferences dbPreferences = appContext.getSharedPreferences("db info", Context.MODE_PRIVATE);
        return dbPreferences.getInt("table name index", 0);
    }

    /**
     * The new index is persisted whenever it differs from the stored value, absent counting as 0.
     */
    public void setTableIndex(final int tableIndex) {
        database.setTableIndex(tableIndex);
        final SharedPreferences preferences = appContext.getSharedPreferences("db info",
                Context.MODE_PRIVATE);
        int tableSuffixIndex = preferences.getInt("table name index", 0); // 获取数据库表名后缀
        if (tableSuffixIndex != tableIndex) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("table name index", tableIndex);
            editor.commit();
        }
    }

    public void addLocation(final Location location) {
        // A fix with the same timestamp as the last cached one is dropped.
        if (cachedLocations.size() > 0) {
            Location lastLocation = cachedLocations.get(cachedLocations.size() - 1);
            double lastTimeLongValue = lastLocation.getTime();
            double currentTimeLongValue = location.getTime();
            if (currentTimeLongValue == lastTimeLongValue)
                return;
        }

        // Any cached fix whose provider is not gps and that lies within 1e-5 degrees on both axes
        // blocks the new one. For example, a cached network fix at (30.000001, 120.0) blocks
        // (30.000005, 120.0), but a cached gps fix there would not.
        for (Location cachedLocation: cachedLocations) {
            if ( !"gps".equalsIgnoreCase(cachedLocation.getProvider())
                    && GeoUtils.isSameLocation(cachedLocation, location)) {
                return;
            }
        }

        long currentTimeLongValue = location.getTime();
        // A timestamp more than an hour old is replaced with now on the caller's own Location: now
        // minus 2 h becomes now, while now minus 30 min is kept.
        if (currentTimeLongValue < System.currentTimeMillis() - 3600 * 1000)
            location.setTime(System.currentTimeMillis());

        LogUtil.info(TAG, "add location: " + location.getTime() + ", thread name: "
                + Thread.currentThread().getName() + ", tid: " + Thread.currentThread().getId());
        LocationRecord record = new LocationRecord();
        // toContentValues does not store rowId, so this value only shows in the log below; the
        // table assigns its own ids.
        record.rowId = cachedLocations.size();
        record.time = location.getTime();
        record.latitude = location.getLatitude();
        record.longitude = location.getLongitude();
        record.altitude = location.getAltitude();
        record.speed = location.getSpeed();
        record.radius = location.getAccuracy();
        long ret = database.insert(record); // 把轨迹信息存入表中对应的轨迹

        if (ret != -1) {
            cachedLocations.add(location);
            LogUtil.info(TAG, "addLocation mCachedLine size: " + cachedLocations.size()
                    + ", record.rowID: " + record.rowId);
        }

        return;
    }

    public List<Location> getLocations() {
        // An empty cache is refilled from whatever table the static index names now.
        if ( cachedLocations.isEmpty() ) {
            loadCachedLocations();
        }

        // return a reversed copy of the cached locations
        List<Location> copyLocations = new LinkedList<Location>();
        // The copy holds the same Location objects; reversing it puts the newest fix first without
        // changing the cache order.
        copyLocations.addAll(cachedLocations);
        Collections.reverse(copyLocations);

        logLocations();
        LogUtil.info(TAG, "mCachedLine size: " + cachedLocations.size()
                + ", copyLocations size: " + copyLocations.size());

        return copyLocations;
    }

    public void clear() {
        // Empties the memory list and the rows of the table the static index names; the index
        // itself is not changed.
        int tableIndex = database.getTableIndex();
        database.deleteAll(tableIndex);
        cachedLocations.clear();
    }

    public int size() {
        return cachedLocations.size();
    }

}
