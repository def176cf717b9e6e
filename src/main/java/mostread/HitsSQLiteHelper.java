/*
 * Defines the hits table's name, columns and schema, and lets SQLiteOpenHelper create it in the
 * HITS_DB file on first open. An autoincrement integer id keys the rows, and topic, count and time
 * are required text.
 */
package mostread;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class HitsSQLiteHelper extends SQLiteOpenHelper {
	public static final String TABLE_NAME = "HITS_TABLE";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_TOPIC = "topic";
	public static final String COLUMN_COUNT = "count";
	public static final String COLUMN_TIME = "time";

	private static final String DATABASE_NAME = "HITS_DB";
	/**
	 * Raising this number makes the helper call onUpgrade for an existing database with a lower
	 * version.
	 */
	private static final int DATABASE_VERSION = 3;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key autoincrement, " + COLUMN_TOPIC
			+ " text not null" + ", " + COLUMN_COUNT
			+ " text not null" + ", " + COLUMN_TIME
			+ " text not null" + ");";

	public HitsSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(HitsSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// An upgrade wipes every stored row, because the table is dropped and then rebuilt empty
		// by onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
