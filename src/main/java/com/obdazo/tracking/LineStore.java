/*
 * Stores LocationRecord rows in SQLite tables named Line_<index>, where the static tableIndex
 * picks the table for every read, write and delete, and also the one LineDbHelper creates. Each
 * public method opens the database through the helper, works on it and closes it before returning,
 * while holding this object's lock. The index is static, so it is shared by every LineStore in the
 * process. Records become ContentValues for insert, and cursors are turned back into records for
 * queries.
 */
package com.obdazo.tracking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.obdazo.logging.LogUtil;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unused")
public class LineStore {

    static final String TAG = LineStore.class.getName();

    /**
     * Switching it leaves the old table and its rows in place; later calls, and the helper's
     * onCreate and onOpen, use Line_<new index>.
     */
    static int tableIndex = 0;  //类外部变化时候tableIndex不会变化，只能通过set方法改变

    private Context appContext = null;
    private LineDbHelper helper = null;

    public LineStore(Context context) {
        appContext = context.getApplicationContext();
        helper = new LineDbHelper(appContext);
    }

    private List<LocationRecord> cursorToList(Cursor cursor) {
        List<LocationRecord> result = new LinkedList<LocationRecord>();
        if (cursor != null) {
            // Columns are looked up by name once; the loop reads every remaining row, and a null
            // or empty cursor gives an empty list plus one log line.
            int rowIdIndex = cursor.getColumnIndex("rowId");
            int timeIndex = cursor.getColumnIndex("time");
            int latitudeIndex = cursor.getColumnIndex("latitude");
            int longitudeIndex = cursor.getColumnIndex("longitude");
            int altitudeIndex = cursor.getColumnIndex("altitude");
            int speedIndex = cursor.getColumnIndex("speed");
            int radiusIndex = cursor.getColumnIndex("radius");
            while (cursor.moveToNext()) {
                LocationRecord record = new LocationRecord();
                record.rowId = cursor.getInt(rowIdIndex);
                record.time = cursor.getLong(timeIndex);
                record.latitude = cursor.getDouble(latitudeIndex);
                record.longitude = cursor.getDouble(longitudeIndex);
                record.altitude = cursor.getDouble(altitudeIndex);
                record.speed = cursor.getDouble(speedIndex);
                record.radius = cursor.getDouble(radiusIndex);

                result.add(record);
            }
        }

        if (result.isEmpty()) {
            LogUtil.info(TAG, "location list is empty");
        }

        return result;
    }

    private ContentValues toContentValues(LocationRecord record) {
        // rowId is left out, so SQLite assigns the INTEGER PRIMARY KEY itself and the record's own
        // rowId is never stored.
        ContentValues values = new ContentValues();
        values.put("time", record.time);
        values.put("latitude", record.latitude);
        values.put("longitude", record.longitude);
        values.put("altitude", record.altitude);
        values.put("speed", record.speed);
        values.put("radius", record.radius);
        return values;
    }

    static String createTableSql() {
        // IF NOT EXISTS lets the helper run this on every open. The INTEGER columns only have
        // integer affinity, so a value such as 30.25 is still kept as REAL and read back with its
        // fraction.
        return "CREATE TABLE IF NOT EXISTS Line_" + tableIndex + " (rowId INTEGER PRIMARY KEY,"
                + " time INTEGER," + " latitude INTEGER," + " longitude INTEGER,"
                + " altitude INTEGER," + " speed INTEGER," + " radius INTEGER);";
    }

    public synchronized int getTableIndex() {
        return tableIndex;
    }

    public synchronized long insert(LocationRecord record) {
        long ret = 0;


        // Out-of-range input returns -1 without touching the database, for example latitude 91.0
        // or a negative time. Otherwise the result is SQLite's new row id, -1 if the insert fails,
        // or 0 if the database cannot be opened.
        if (record.time < 0 || record.latitude > 90.0 || record.latitude < -90.0
                || record.longitude > 180.0 || record.longitude < -180.0) {
            LogUtil.info(TAG, "Parameters are incorrect. Please pass reasonable one");
            return -1;
        }

        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        ContentValues values = this.toContentValues(record);
        if (db != null) {
            ret = db.insert("Line_" + tableIndex, null, values);
            db.close();
        }
        return ret;
    }

    public synchronized void setTableIndex(final int index) {
        tableIndex = index;
    }

    public List<LocationRecord> queryAll() {
        List<LocationRecord> result = new LinkedList<LocationRecord>();
        Cursor cursor = null;
        synchronized (this) {
            SQLiteDatabase db = null;
            try {
                db = helper.getReadableDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            if (db != null) {
                // cursorToList drains the cursor before it and the database are closed, still
                // inside the lock.
                cursor = db.rawQuery("SELECT * FROM Line_" + tableIndex, null);
                result = cursorToList(cursor);
            }

            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * The parameter is ignored; the static index chooses the table. Synchronized on this up to
     * the close, as insert and queryAll are, so no other call closes the database while it is in
     * use.
     */
    public synchronized void deleteAll(final int tableIndex) {
        SQLiteDatabase db = null;
        try {
            // The helper is locked as well while it opens the database and deletes; rows are
            // removed but the table stays.
            synchronized (helper) {
                db = helper.getWritableDatabase();
                db.execSQL("DELETE from Line_" + LineStore.tableIndex);
                LogUtil.info(TAG, "Delete table name index: " + LineStore.tableIndex);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (db != null) {
            db.close();
        }

    }
}
