/*
 * Stores and reads integer counter rows in the "fsTable" table of the database opened through
 * FSQLiteHelper, and hands them out as Launch objects. The constructor only builds the helper.
 * open() must run before any other method, because every query goes through the two database
 * fields it sets, and close() releases them through the helper. addCount inserts a row,
 * updateCount and deleteCount find a row by its "_id", and readAll maps every row into a new list.
 */
package com.evdalia.epl.launchcounter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evdalia.epl.launchcounter.Launch;

import java.util.ArrayList;
import java.util.List;

public class LaunchDataSource {
    /**
     * Read handle used by readAll and by the commit and end steps of deleteCount. It stays null
     * until open() runs.
     */
    private SQLiteDatabase db;
    /**
     * Write handle used by addCount, updateCount and the start of deleteCount's transaction. It
     * stays null until open() runs.
     */
    private SQLiteDatabase database;
    private FSQLiteHelper dbHelper = null;

    public LaunchDataSource(Context context)
    {
        dbHelper = new FSQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
        db = dbHelper.getReadableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Returns the new row ID from SQLiteDatabase.insert, or -1 if the insert fails.
     */
    public long addCount(int count) {
        ContentValues values = new ContentValues();
        values.put("counter", count);
        return database.insert("fsTable", null, values);
    }

    /**
     * Deletes the row whose _id equals launch.getId(), which is written into the statement as a
     * quoted literal. The finally block ends the transaction even if execSQL throws, and the
     * delete is committed only if setTransactionSuccessful is reached.
     */
    public void deleteCount(Launch launch) {
        try {
            database.beginTransaction();
            String query = "DELETE FROM fsTable WHERE _id='" + launch.getId() + "'";
            db.execSQL(query);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Returns an empty list, never null, when the table has no rows. The getCount check is needed
     * because the do-while reads the first row before it first tests isAfterLast. The cursor is
     * closed in finally even if a read throws.
     */
    public List<Launch> readAll() {
        List<Launch> launch = null;
        Cursor cursor = null;
        try {
            launch = new ArrayList<Launch>();
            cursor = db.rawQuery("SELECT * FROM fsTable", null);
            if (cursor.getCount() > 0) {
                final int COLUMN_ID_INDEX = cursor.getColumnIndex("_id");
                final int COLUMN_COUNTER_INDEX = cursor.getColumnIndex("counter");
                cursor.moveToFirst();
                do {
                    final int id = cursor.getInt(COLUMN_ID_INDEX);
                    final int count = cursor.getInt(COLUMN_COUNTER_INDEX);
                    Launch sLaunch = new Launch();
                    sLaunch.setId(id);
                    sLaunch.setLaunch(count);
                    launch.add(sLaunch);
                    cursor.moveToNext();
                }
                while (!cursor.isAfterLast());
            }
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return launch;
    }

    /**
     * Overwrites the counter of the row whose _id equals id and returns the number of rows
     * changed, which is 0 when no row has that id.
     */
    public int updateCount(int count, int id) {
        ContentValues values = new ContentValues();
        values.put("counter", count);
        return database.update("fsTable", values, "_id = " + id, null);
    }
}
