package com.obdazo.tracking;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdazo.logging.LogUtil;

@SuppressWarnings("unused")
class LineDbHelper extends SQLiteOpenHelper {

    public LineDbHelper(final Context context) {
        // Version 1 with an empty onUpgrade. onCreate runs only when the file is first created, so
        // only the table for the index current then is made there; onOpen makes the others.
        super(context, "Lines" + ".db", null, 1);  // create database file under /data/data/appPackageName/databases
    }

    // onCreate: creates the table "Line_<index>" that is used to store locations
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping first keeps the CREATE from failing if the table already exists.
        db.execSQL("DROP TABLE IF EXISTS Line_" + LineStore.tableIndex + ";");
        db.execSQL(LineStore.createTableSql());

        LogUtil.info(LineStore.TAG, "DB has been created, db name = " + "Lines" + ".db, Table: Line_" + LineStore.tableIndex);

    }

    /**
     * The index may have been switched since the file was created, so its table is made on
     * every open when it is missing.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        db.execSQL(LineStore.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
