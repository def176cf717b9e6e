/*
 * Caches articles in TRANS_TABLE of the TRANS_DB database that TransferSQLiteHelper defines, and
 * returns them as Articles objects. Only the helper is built in the constructor. open() must come
 * before any read or write because the two handles it sets are used everywhere else, and close()
 * releases them. Inserts and updates fill all six text columns, deletes target one row by id, and
 * readArticles copies every row into a new list.
 */
package obdebex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evdalia.epl.Articles;

import java.util.ArrayList;
import java.util.List;

public class TransferDataSource {

    /**
     * Read handle used for readArticles and for committing and ending the delete transaction.
     */
    private SQLiteDatabase db;
    /**
     * Write handle used for insert, update and beginning the delete transaction.
     */
    private SQLiteDatabase database;
    private TransferSQLiteHelper dbHelper = null;

    public TransferDataSource(Context context) {
        dbHelper = new TransferSQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
        db = dbHelper.getReadableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * The schema makes each column not null, so passing null for any argument makes
     * SQLiteDatabase.insert return -1; a successful insert returns the new row's ID.
     */
    public long addArticle(String author, String title, String content, String imagelink, String time, String section){
        ContentValues values = new ContentValues();
        values.put(TransferSQLiteHelper.COLUMN_AUTHOR, author);
        values.put(TransferSQLiteHelper.COLUMN_TITLE, title);
        values.put(TransferSQLiteHelper.COLUMN_CONTENT, content);
        values.put(TransferSQLiteHelper.COLUMN_IMAGELINK, imagelink);
        values.put(TransferSQLiteHelper.COLUMN_TIME, time);
        values.put(TransferSQLiteHelper.COLUMN_SECTION, section);
        return database.insert(TransferSQLiteHelper.TABLE_NAME, null, values);
    }

    /**
     * Deletes the row whose id equals article.getId(), quoted into the statement text. The
     * transaction is always ended in finally, and the delete is kept only if
     * setTransactionSuccessful runs before that.
     */
    public void deleteArticle(Articles article) {
        try {
            database.beginTransaction();
            String query = "DELETE FROM " + TransferSQLiteHelper.TABLE_NAME + " WHERE " +  TransferSQLiteHelper.COLUMN_ID + "='" + article.getId() + "'";
            db.execSQL(query);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * An empty table yields an empty list, not null. The getCount check keeps the do-while from
     * reading a row that does not exist, since the loop body runs before isAfterLast is tested.
     * Column indexes are resolved once before the loop, and the cursor is closed in finally on
     * both success and failure.
     */
    public List<Articles> readArticles() {
        List<Articles> articles = null;
        Cursor cursor = null;
        try {
            articles = new ArrayList<Articles>();
            cursor = db.rawQuery("SELECT * FROM " + TransferSQLiteHelper.TABLE_NAME, null);
            if (cursor.getCount() > 0) {
                final int COLUMN_ID_INDEX = cursor.getColumnIndex(TransferSQLiteHelper.COLUMN_ID);
                final int COLUMN_AUTHOR_INDEX = cursor.getColumnIndex(TransferSQLiteHelper.COLUMN_AUTHOR);
                final int COLUMN_TITLE_INDEX = cursor.getColumnIndex(TransferSQLiteHelper.COLUMN_TITLE);
                final int COLUMN_CONTENT_INDEX = cursor.getColumnIndex(TransferSQLiteHelper.COLUMN_CONTENT);
                final int COLUMN_IMAGELINK_INDEX = cursor.getColumnIndex(TransferSQLiteHelper.COLUMN_IMAGELINK);
                final int COLUMN_TIME_INDEX = cursor.getColumnIndex(TransferSQLiteHelper.COLUMN_TIME);
                final int COLUMN_SECTION_INDEX = cursor.getColumnIndex(TransferSQLiteHelper.COLUMN_SECTION);
                cursor.moveToFirst();
                do {
                    final int id = cursor.getInt(COLUMN_ID_INDEX);
                    final String author = cursor.getString(COLUMN_AUTHOR_INDEX);
                    final String title = cursor.getString(COLUMN_TITLE_INDEX);
                    final String content = cursor.getString(COLUMN_CONTENT_INDEX);
                    final String imagelink = cursor.getString(COLUMN_IMAGELINK_INDEX);
                    final String time = cursor.getString(COLUMN_TIME_INDEX);
                    final String section = cursor.getString(COLUMN_SECTION_INDEX);
                    // The arguments follow the column order: id, author, title, content,
                    // imagelink, time, section.
                    Articles mArticles = new Articles(id, author, title, content, imagelink, time, section);
                    articles.add(mArticles);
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
        return articles;
    }

    /**
     * parameters carries the row id as text and fills the single placeholder; for example, "12"
     * rewrites only the row with id 12. All six text columns are replaced, and the method returns
     * the count of changed rows, which is 0 if that id is absent.
     */
    public int updateArticle(String author, String title, String content, String imagelink, String time, String section, String parameters) {
        ContentValues values = new ContentValues();
        values.put(TransferSQLiteHelper.COLUMN_AUTHOR, author);
        values.put(TransferSQLiteHelper.COLUMN_TITLE, title);
        values.put(TransferSQLiteHelper.COLUMN_CONTENT, content);
        values.put(TransferSQLiteHelper.COLUMN_IMAGELINK, imagelink);
        values.put(TransferSQLiteHelper.COLUMN_TIME, time);
        values.put(TransferSQLiteHelper.COLUMN_SECTION, section);
        return database.update(TransferSQLiteHelper.TABLE_NAME, values, TransferSQLiteHelper.COLUMN_ID + "=?", new String[]{parameters});
    }
}
