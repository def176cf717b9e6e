/*
 * Declares the video table's name and columns and creates it in the VID_DB file on first open: an
 * autoincrement integer id plus title, youtubeid, imagelink and time, all required text.
 * VideoDataSource builds its column names from these constants.
 */
package tv;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class VideoSQLiteHelper extends SQLiteOpenHelper{
	public static final String TABLE_NAME = "VID_TABLE";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_YOUTUBEID = "youtubeid";
	public static final String COLUMN_IMAGELINK = "imagelink";
	public static final String COLUMN_TIME = "time";


	private static final String DATABASE_NAME = "VID_DB";
	/**
	 * Raising this makes the helper run onUpgrade on a database stored with an older version.
	 */
	private static final int DATABASE_VERSION = 3;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key autoincrement, " + COLUMN_TITLE
			+ " text not null" + ", " + COLUMN_YOUTUBEID
			+ " text not null" + ", " + COLUMN_IMAGELINK
			+ " text not null" + ", " + COLUMN_TIME
			+ " text not null" + ");";

	public VideoSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(VideoSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// An upgrade discards every stored video, because the table is dropped and recreated
		// empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
