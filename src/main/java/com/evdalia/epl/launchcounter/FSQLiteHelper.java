/*
 * Creates and versions the SQLite database for launch counts: one table whose rows pair an
 * autoincrement _id with a non-null integer counter. The first open through LaunchDataSource runs
 * onCreate. A later open with a newer DATABASE_VERSION runs onUpgrade, which drops and recreates
 * the table and so discards every row.
 */
package com.evdalia.epl.launchcounter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FSQLiteHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "fsTable";
    /**
     * LaunchDataSource writes these column and table names as literals, so renaming one here needs
     * the same change there.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_COUNTER = "counter";

    private static final String DATABASE_NAME = "fsDB";
    /**
     * Raising this runs onUpgrade, which drops the table and every stored row.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * An insert without counter breaks the not-null rule and fails; addCount always puts a value.
     */
    private static final String DATABASE_CREATE = "create table "
            + TABLE_NAME + "(" + COLUMN_ID
            + " integer primary key autoincrement, "
            + COLUMN_COUNTER + " integer not null);";

    public FSQLiteHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(FSQLiteHelper.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS "  + TABLE_NAME);
        // Recreating the table right after the drop leaves the same schema as a fresh install,
        // only with no rows.
        onCreate(db);
    }
}
