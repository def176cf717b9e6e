/*
 * Stores and reads integer values in the kingTable table that KingLiteHelper creates, and passes
 * them around as King objects. The constructor only builds the helper. open() must be called
 * before the other methods because each of them uses the database fields it sets, and close()
 * releases those fields through the helper. AddKing writes a value into the sound column,
 * UpdateKing and DeleteKing find a row by its id column, and ReadAll maps all rows into a new
 * list.
 */
package king;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class KingDataSource {
    private SQLiteDatabase db;
    private SQLiteDatabase database;
    private KingLiteHelper dbHelper = null;

    public KingDataSource(Context context)
    {
        dbHelper = new KingLiteHelper(context);
    }

    public void open() throws SQLException
    {
        database=dbHelper.getWritableDatabase();
        db=dbHelper.getReadableDatabase();
    }

    public void close()
    {
        dbHelper.close();
    }

    /**
     * Returns the new row's ID, or -1 when the insert fails.
     */
    public long AddKing(int king)
    {
        ContentValues values=new ContentValues();
        values.put(KingLiteHelper.COLUMN_KING, king);
        return database.insert(KingLiteHelper.TABLE_NAME, null, values);
    }

    /**
     * Deletes the row whose id equals king.getId(). The transaction is ended in finally even if
     * execSQL throws, and without setTransactionSuccessful the delete is rolled back.
     */
    public void DeleteKing(King king)
    {
        try {
            database.beginTransaction();
            String query = "DELETE FROM " + KingLiteHelper.TABLE_NAME + " WHERE " + KingLiteHelper.COLUMN_ID + "='" + king.getId() + "'";
            db.execSQL(query);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Returns an empty list, not null, for an empty table. The count check guards the do-while,
     * which reads a row before it tests isAfterLast. Each row's sound column becomes the King's
     * value.
     */
    public List<King> ReadAll()
    {
        List<King> king = null;
        Cursor cursor = null;
        try {
            king = new ArrayList<King>();
            cursor = db.rawQuery("SELECT * FROM " + KingLiteHelper.TABLE_NAME, null);
            if (cursor.getCount() > 0)
            {
                final int COLUMN_ID_INDEX = cursor.getColumnIndex(KingLiteHelper.COLUMN_ID);
                final int COLUMN_KING_INDEX = cursor.getColumnIndex(KingLiteHelper.COLUMN_KING);
                cursor.moveToFirst();
                do
                {
                    final int id = cursor.getInt(COLUMN_ID_INDEX);
                    final int sound = cursor.getInt(COLUMN_KING_INDEX);
                    King entry = new King(id, sound);
                    king.add(entry);
                    cursor.moveToNext();
                }
                while (!cursor.isAfterLast());
            }
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
        return king;
    }

    /**
     * Returns the number of rows changed, which is 0 if no row has that id.
     */
    public int UpdateKing(int sound, int id)
    {
        ContentValues values = new ContentValues();
        values.put(KingLiteHelper.COLUMN_KING, sound);
        return database.update(KingLiteHelper.TABLE_NAME, values, KingLiteHelper.COLUMN_ID + "=" + id, null);
    }
}
