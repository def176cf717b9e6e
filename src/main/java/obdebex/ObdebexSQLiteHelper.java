/*
 * Defines and creates the article cache schema for ObdebexDataSource: MIC_TABLE in MIC_DB, with an
 * autoincrement integer id followed by six non-null text columns. SQLiteOpenHelper calls onCreate
 * when the database file is first made, and calls onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
package obdebex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ObdebexSQLiteHelper extends SQLiteOpenHelper {

    /**
     * ObdebexDataSource reads and writes through these name constants, so renaming one changes
     * both the created schema and every query that uses it.
     */
    public static final String TABLE_NAME = "MIC_TABLE";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_AUTHOR = "author";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_IMAGELINK = "imagelink";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_SECTION = "section";

    private static final String DATABASE_NAME = "MIC_DB";
    /**
     * Raising this value makes the next open run onUpgrade, which drops MIC_TABLE and recreates it
     * empty, so all cached articles are lost.
     */
    private static final int DATABASE_VERSION = 3;

    private static final String DATABASE_CREATE = "create table "
            + TABLE_NAME + "(" + COLUMN_ID
            + " integer primary key autoincrement, "
            + COLUMN_AUTHOR + " text not null, "
            + COLUMN_TITLE + " text not null, "
            + COLUMN_CONTENT + " text not null, "
            + COLUMN_IMAGELINK + " text not null, "
            + COLUMN_TIME + " text not null, "
            + COLUMN_SECTION + " text not null);";

    public ObdebexSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(ObdebexSQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
