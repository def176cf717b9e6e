/*
 * Creates and versions the SQLite database that stores font choices, one non-null text type per
 * row, each with an autoincrement id. SQLiteOpenHelper calls onCreate the first time the database
 * is opened. It calls onUpgrade when the stored version is older than this class's version, and
 * the upgrade rebuilds the table empty.
 */
package com.evdalia.epl.font;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FontSQLiteHelper extends SQLiteOpenHelper {
	public static final String TABLE_NAME = "FONT_TABLE";
	/**
	 * FontDataSource orders rows by this column, so the row with the highest id is the newest
	 * choice, and that is the row the adapter reads.
	 */
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_TYPE = "type";

	private static final String DATABASE_NAME = "FONT_DB";
	/**
	 * Raising this number runs onUpgrade, which deletes every stored font.
	 */
	private static final int DATABASE_VERSION = 3;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key autoincrement, " + COLUMN_TYPE
			+ " text not null" + ");";

	public FontSQLiteHelper(Context context) {
		// Nothing is opened here; the file is created or upgraded on the first getReadableDatabase
		// or getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(FontSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		// Recreates the table with the same schema a fresh install gets, so later reads find an
		// empty table rather than none.
		onCreate(db);
	}
}
