/*
 * Defines the kingTable schema in kingDB, with an autoincrement integer id and a non-null integer
 * sound column, and creates the table when the database is first opened.
 */
package king;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class KingLiteHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "kingTable";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_KING = "sound";

    private static final String DATABASE_NAME = "kingDB";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open. onUpgrade drops
     * kingTable and recreates it empty, so every stored row is lost.
     */
    private static final int DATABASE_VERSION = 3;

    private static final String DATABASE_CREATE = "create table "
            + TABLE_NAME + "(" + COLUMN_ID
            + " integer primary key autoincrement, "
            + COLUMN_KING + " integer not null);";

    public KingLiteHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(KingLiteHelper.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS "  + TABLE_NAME);
        onCreate(db);
    }
}
