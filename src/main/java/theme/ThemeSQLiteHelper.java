/*
 * Creates THEME_TABLE in the THEME_DB file with an autoincrement id and one required text column,
 * type. SQLiteOpenHelper calls onCreate on first open and onUpgrade when DATABASE_VERSION exceeds
 * the stored version.
 */
package theme;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ThemeSQLiteHelper extends SQLiteOpenHelper {
	public static final String TABLE_NAME = "THEME_TABLE";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_TYPE = "type";

	private static final String DATABASE_NAME = "THEME_DB";
	private static final int DATABASE_VERSION = 3;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key autoincrement, " + COLUMN_TYPE
			+ " text not null" + ");";

	public ThemeSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(ThemeSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// An upgrade drops the table with all its rows and rebuilds it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
