/*
 * Reads and writes the hits table. open() gets database handles from HitsSQLiteHelper, and the
 * add, read, update and delete methods turn Hits objects or raw strings into rows and back.
 * close() releases the helper. Every method except the constructor and close() uses handles that
 * stay null until open(), so open() must come first.
 */
package mostread;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class HitsDataSource {
	
	 /**
	  * Writer handle, used for insert, update and for starting the delete transaction.
	  */
	 private SQLiteDatabase database;
	 private HitsSQLiteHelper dbHelper = null;
	 /**
	  * Reader handle, used for queries and for running and ending the delete transaction.
	  */
	 private SQLiteDatabase db;
		  
	 public HitsDataSource(Context context) {
	  dbHelper = new HitsSQLiteHelper(context);
	 }
		  
	 public void open() throws SQLException {
	  database = dbHelper.getWritableDatabase();
	  db = dbHelper.getReadableDatabase();
	 }
		  
	 public void close() {
	  dbHelper.close();
	 }
	 
    public long addHits(String topic,String count,String time){
	  ContentValues values = new ContentValues();
	  values.put(HitsSQLiteHelper.COLUMN_TOPIC, topic);
	  values.put(HitsSQLiteHelper.COLUMN_COUNT, count);
	  values.put(HitsSQLiteHelper.COLUMN_TIME, time);	  
	  // Returns the new row id from the autoincrement key, or -1 if the insert fails.
	  return database.insert(HitsSQLiteHelper.TABLE_NAME, null,values);
	 }
	 
	  public void deleteHits(Hits hits) {
	
	   try{
	    database.beginTransaction();
	    // For example, id 7 becomes the statement DELETE FROM HITS_TABLE WHERE id='7'.
	    String id= hits.getId()+"";
	    String query = "DELETE" + " FROM "
	      + HitsSQLiteHelper.TABLE_NAME + " WHERE id='" + id + "'";	
	    db.execSQL(query);
	    // Without this mark, endTransaction rolls the delete back.
	    db.setTransactionSuccessful();
	 
	   }finally{
	    db.endTransaction();
	   }
	   
	  }  
  
	  public List<Hits> readHits() {	   

		   Cursor cursor = null;
		   List<Hits> hits = null;	
		   try{
		   
		    hits = new ArrayList<Hits>();
		   
		    cursor = db.rawQuery("SELECT * FROM " + HitsSQLiteHelper.TABLE_NAME, null);
		   
		    // The do-while reads a row before testing for the end, so it must only run when at
		    // least one row exists; with no rows the empty list is returned.
		    if (cursor.getCount() > 0) 
		    {
		     int columnIndex0 = cursor.getColumnIndex(HitsSQLiteHelper.COLUMN_ID);
		     int columnIndex1 = cursor.getColumnIndex(HitsSQLiteHelper.COLUMN_TOPIC);
		     int columnIndex2 = cursor.getColumnIndex(HitsSQLiteHelper.COLUMN_COUNT);
		     int columnIndex3 = cursor.getColumnIndex(HitsSQLiteHelper.COLUMN_TIME);
		    
		     cursor.moveToFirst();
		     do{
		    	 int id = cursor.getInt(columnIndex0);
			     String topic = cursor.getString(columnIndex1);
			     String count = cursor.getString(columnIndex2);
			     String time = cursor.getString(columnIndex3);
			     hits.add(new Hits(id,topic,count,time));
			     cursor.moveToNext();
		      }while(!cursor.isAfterLast());
		     }
		   }finally {
		    if(cursor!=null)cursor.close();
		   }
		   return hits;
		  }
	  
	  
	  public int UpdateHits( String topic , String count ,String time,int id){
	  
	  ContentValues values = new ContentValues();
	  values.put(HitsSQLiteHelper.COLUMN_TOPIC ,topic );
	  values.put(HitsSQLiteHelper.COLUMN_COUNT , count );
	  values.put(HitsSQLiteHelper.COLUMN_TIME , time );
	  // Rewrites all three text columns of the row with this id and returns the number of rows
	  // changed, which is 0 if no row has that id.
	  return database.update(HitsSQLiteHelper.TABLE_NAME, values,"id = "+id, null);
	  
	
	  }
}
