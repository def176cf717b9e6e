package com.evdalia.epl.font;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FontDataSource {

	 private FontSQLiteHelper dbHelper = null;
	 private SQLiteDatabase db;

	 public FontDataSource(Context context) {
	  dbHelper = new FontSQLiteHelper(context);
	 }

	 /**
	  * Must be called before readType, because the database field stays null until then.
	  */
	 public void open() throws SQLException {
	  db = dbHelper.getReadableDatabase();
	 }

	 public void close() {
	  dbHelper.close();
	 }

	  /**
	   * Returns every row, oldest first; an empty list, never null, when the table has no rows.
	   */
	  public List<Font> readType() {

		   Cursor cursor = null;
		   List<Font> fonts = null;
		   try{

		    fonts = new ArrayList<Font>();

		    cursor = db.rawQuery("SELECT * FROM " + FontSQLiteHelper.TABLE_NAME
		    		+ " ORDER BY " + FontSQLiteHelper.COLUMN_ID, null);

		    if (cursor.getCount() > 0)
		    {
		     int columnIndex0 = cursor.getColumnIndex(FontSQLiteHelper.COLUMN_ID);
		     int columnIndex1 = cursor.getColumnIndex(FontSQLiteHelper.COLUMN_TYPE);

		     cursor.moveToFirst();
		     do{
		    	 int id = cursor.getInt(columnIndex0);
			      String type = cursor.getString(columnIndex1);
			      fonts.add(new Font(id,type));
			      cursor.moveToNext();
		      }while(!cursor.isAfterLast());
		     }
		   }finally {
		    if(cursor!=null)cursor.close();
		   }
		   return fonts;
		  }
}
