/*
 * Robolectric tests of LineStore, the SQLite table of location rows, and of LocationCache built on
 * it. insert returns the new row id, or -1 for a negative time, a latitude outside ±90 or a
 * longitude outside ±180; the bounds themselves are kept. queryAll returns the rows in insertion
 * order with every column exact. deleteAll leaves a table that still accepts rows, and it waits on
 * the store's monitor. A cache moved to table 2 keeps that choice and its rows for a new cache on
 * the same app.
 */
package com.obdazo.tracking;

import android.content.Context;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 16: the SQLite line store. */
@RunWith(RobolectricTestRunner.class)
public class LineStoreTest {

    /**
     * Altitude, speed and radius are exact in binary (512.25, 3.5, 4.75), so the read-back is
     * compared with zero tolerance.
     */
    private static LocationRecord record(long time, double lat, double lng) {
        LocationRecord record = new LocationRecord();
        record.time = time;
        record.latitude = lat;
        record.longitude = lng;
        record.altitude = 512.25;
        record.speed = 3.5;
        record.radius = 4.75;
        return record;
    }

    @Test
    public void insertChecksRangesAndQueryGivesRowsBack() {
        LineStore store = new LineStore(RuntimeEnvironment.getApplication());
        store.setTableIndex(0);
        // Row ids start at 1 in a fresh table.
        assertEquals(1, store.insert(record(1000, 48.1234567, 11.5)));
        assertEquals(2, store.insert(record(2000, -90, 180)));
        assertEquals(3, store.insert(record(3000, 90, -180)));
        // Each rejected row returns -1 and is not stored, so queryAll below still finds only three
        // rows.
        assertEquals(-1, store.insert(record(-1, 48, 11)));
        assertEquals(-1, store.insert(record(4000, 90.5, 11)));
        assertEquals(-1, store.insert(record(4000, -90.5, 11)));
        assertEquals(-1, store.insert(record(4000, 48, 180.5)));
        assertEquals(-1, store.insert(record(4000, 48, -180.5)));

        List<LocationRecord> rows = store.queryAll();
        assertEquals(3, rows.size());
        LocationRecord first = rows.get(0);
        assertEquals(1, first.rowId);
        assertEquals(1000, first.time);
        assertEquals(48.1234567, first.latitude, 0);
        assertEquals(11.5, first.longitude, 0);
        assertEquals(512.25, first.altitude, 0);
        assertEquals(3.5, first.speed, 0);
        assertEquals(4.75, first.radius, 0);
        // The third row holds longitude -180, showing that the lower bound is stored unchanged.
        assertEquals(-180, rows.get(2).longitude, 0);
    }

    @Test
    public void deleteAllEmptiesTheTable() {
        LineStore store = new LineStore(RuntimeEnvironment.getApplication());
        store.setTableIndex(0);
        store.insert(record(1000, 48, 11));
        store.insert(record(2000, 48.001, 11));
        // deleteAll takes a table index; getTableIndex returns the one selected above.
        store.deleteAll(store.getTableIndex());
        assertTrue(store.queryAll().isEmpty());
        // Inserting still works after clearing, and the table then holds only the new row.
        assertTrue(store.insert(record(3000, 48, 11)) > 0);
        assertEquals(1, store.queryAll().size());
    }

    @Test
    public void clearWaitsWhileAnotherCallUsesTheStore() throws Exception {
        LineStore store = new LineStore(RuntimeEnvironment.getApplication());
        store.setTableIndex(0);
        store.insert(record(1000, 48, 11));
        // deleteAll runs on its own thread while this test holds the store's monitor, so the
        // thread must block on it.
        Thread clearing = new Thread(() -> store.deleteAll(0));
        synchronized (store) { // as insert and queryAll hold it while they use the database
            clearing.start();
            // Waits up to about 5 s for the thread to block; if deleteAll took no lock, it would
            // finish instead, and the assertion below fails.
            for (int i = 0; i < 500 && clearing.getState() != Thread.State.BLOCKED
                    && clearing.getState() != Thread.State.TERMINATED; i++) {
                Thread.sleep(10);
            }
            assertEquals(Thread.State.BLOCKED, clearing.getState());
        }
        // Once the monitor is released, the clear completes, which the empty query confirms.
        clearing.join();
        assertTrue(store.queryAll().isEmpty());
    }

    /** A cache switched to another table writes there, and a restarted cache reads it back. */
    @Test
    public void switchedTableIsMadeAndKeptOverARestart() {
        Context app = RuntimeEnvironment.getApplication();
        LocationCache cache = new LocationCache(app);
        // Table 2 must be created and the index remembered, because the restarted cache below
        // reads it without being told.
        cache.setTableIndex(2);
        Location fix = new Location("gps");
        fix.setTime(System.currentTimeMillis());
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        cache.addLocation(fix);
        assertEquals(1, cache.size());

        // A second cache on the same Application picks up the stored table index and that table's
        // row.
        LocationCache restarted = new LocationCache(app);
        assertEquals(2, restarted.getTableIndex());
        assertEquals(31.2, restarted.getLocations().get(0).getLatitude(), 1e-9);
        assertEquals(1, restarted.size());
    }
}
