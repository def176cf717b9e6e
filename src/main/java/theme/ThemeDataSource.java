/*
 * Reads and writes the single-column theme table. open() fetches the handles, addType and
 * UpdateType write the type text, readType builds a Theme for every row, and deleteType removes
 * the row with a Theme's id. open() must run before any of them, since the handles are null until
 * then.
 */
package theme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ThemeDataSource {
	
	 private SQLiteDatabase database;
	 private ThemeSQLiteHelper dbHelper = null;
	 private SQLiteDatabase db;
		  
	 public ThemeDataSource(Context context) {
	  dbHelper = new ThemeSQLiteHelper(context);
	 }
		  
	 public void open() throws SQLException {
	  database = dbHelper.getWritableDatabase();
	  db = dbHelper.getReadableDatabase();
	 }
		  
	 public void close() {
	  dbHelper.close();
	 }
	  
     public long addType(String type){
	  ContentValues values = new ContentValues();
	  values.put(ThemeSQLiteHelper.COLUMN_TYPE, type);
	    
	  // Returns the new row id, or -1 if the insert fails.
	  return database.insert(ThemeSQLiteHelper.TABLE_NAME, null,values);
	 }
	 
	  public void deleteType(Theme theme) {
	
	   try{
	    database.beginTransaction();	
	    String id= theme.getId()+"";
	    String query = "DELETE" + " FROM "
	      + ThemeSQLiteHelper.TABLE_NAME + " WHERE id='" + id + "'";	
	    db.execSQL(query);
	    db.setTransactionSuccessful();
	   }finally{
	    db.endTransaction();
	   }
	   
	  }  
	  public List<Theme> readType() {	   

		   Cursor cursor = null;
		   List<Theme> themes = null;	
		   try{
		   
		    themes = new ArrayList<Theme>();
		   
		    cursor = db.rawQuery("SELECT * FROM " + ThemeSQLiteHelper.TABLE_NAME, null);
		   
		    // The do-while reads before checking isAfterLast, so it only runs when rows are
		    // present; otherwise an empty list comes back.
		    if (cursor.getCount() > 0) 
		    {
		     int columnIndex0 = cursor.getColumnIndex(ThemeSQLiteHelper.COLUMN_ID);
		     int columnIndex1 = cursor.getColumnIndex(ThemeSQLiteHelper.COLUMN_TYPE);
		    
		     cursor.moveToFirst();
		     do{
		    	 int id = cursor.getInt(columnIndex0);
			      String type = cursor.getString(columnIndex1);
			      themes.add(new Theme(id,type));
			      cursor.moveToNext();
		      }while(!cursor.isAfterLast());
		     }
		   }finally {
		    if(cursor!=null)cursor.close();
		   }
		   return themes;
		  }
	  
	  
	  public int UpdateType( String type , int id){
	  
	  ContentValues values = new ContentValues();
	  values.put(ThemeSQLiteHelper.COLUMN_TYPE ,type );
	  // Returns how many rows took the new type, which is 0 when no row has this id.
	  return database.update(ThemeSQLiteHelper.TABLE_NAME, values,"id = "+id, null);
	
	  }
}
