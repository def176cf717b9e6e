/*
 * Reads and writes VID_TABLE. open() gets handles from VideoSQLiteHelper, AddVideo and UpdateVideo
 * write the four text columns, ReadVideo turns every row into a Video, and DeleteVideo removes the
 * row with a Video's id. These methods use handles that stay null until open(), so open() must be
 * called first.
 */
package tv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class VideoDataSource {
	 /**
	  * Writer handle for insert, update and starting the delete transaction, while db serves
	  * queries and the rest of that transaction.
	  */
	 private SQLiteDatabase database;
	 private VideoSQLiteHelper dbHelper = null;
	 private SQLiteDatabase db;
		  
	 public VideoDataSource(Context context) {
	  dbHelper = new VideoSQLiteHelper(context);
	 }
		  
	 public void open() throws SQLException {
	  database = dbHelper.getWritableDatabase();
	  db = dbHelper.getReadableDatabase();
	 }
		  
	 public void close() {
	  dbHelper.close();
	 }
	  
  public long AddVideo(String title,String youtubeid , String imageurl , String time){
	  ContentValues values = new ContentValues();
	  values.put(VideoSQLiteHelper.COLUMN_TITLE, title);
	  values.put(VideoSQLiteHelper.COLUMN_YOUTUBEID, youtubeid);
	  values.put(VideoSQLiteHelper.COLUMN_IMAGELINK, imageurl);
	  values.put(VideoSQLiteHelper.COLUMN_TIME, time);
	  
	  // Returns the new row id, or -1 when the insert fails, for example when any of the four
	  // not-null columns gets null.
	  return database.insert(VideoSQLiteHelper.TABLE_NAME, null,values);
	 }
	 
	  public void DeleteVideo(Video video) {	
	   try{
	    database.beginTransaction();	
	    String id= video.getID()+"";
	    String query = "DELETE" + " FROM "
	      + VideoSQLiteHelper.TABLE_NAME + " WHERE id='" + id + "'";	
	    db.execSQL(query);
	    // Without this mark, endTransaction rolls the delete back.
	    db.setTransactionSuccessful();	
	   }finally{
	    db.endTransaction();
	   }
	  }
	  
	  public List<Video> ReadVideo() {	   

		   Cursor cursor = null;
		   List<Video> videos = null;	
		   try{
		   
		    videos = new ArrayList<Video>();
		   
		    cursor = db.rawQuery("SELECT * FROM " + VideoSQLiteHelper.TABLE_NAME, null);
		   
		    // The do-while reads before checking isAfterLast, so this guard keeps it off an empty
		    // result, which yields an empty list.
		    if (cursor.getCount() > 0) 
		    {
		     int columnIndex0 = cursor.getColumnIndex(VideoSQLiteHelper.COLUMN_ID);
		     int columnIndex1 = cursor.getColumnIndex(VideoSQLiteHelper.COLUMN_TITLE);
		     int columnIndex2 = cursor.getColumnIndex(VideoSQLiteHelper.COLUMN_YOUTUBEID);
		     int columnIndex3 = cursor.getColumnIndex(VideoSQLiteHelper.COLUMN_IMAGELINK);
		     int columnIndex4 = cursor.getColumnIndex(VideoSQLiteHelper.COLUMN_TIME);
		    
		     cursor.moveToFirst();
		     do{
		    	 int id = cursor.getInt(columnIndex0);
		     String title = cursor.getString(columnIndex1);
		     String youtubeid = cursor.getString(columnIndex2);
		     String imageurl = cursor.getString(columnIndex3);
		     String time = cursor.getString(columnIndex4);
		     videos.add(new Video(id,title,youtubeid,imageurl,time));
		     cursor.moveToNext();
		      }while(!cursor.isAfterLast());
		     }
		   }finally {
		    if(cursor!=null)cursor.close();
		   }
		   return videos;
		  }
	  
	  
	  public int UpdateVideo(String title ,String youtubeid , String imageurl , String time, String id){

	  ContentValues values = new ContentValues();
	  values.put(VideoSQLiteHelper.COLUMN_TITLE, title);
	  values.put(VideoSQLiteHelper.COLUMN_YOUTUBEID, youtubeid);
	  values.put(VideoSQLiteHelper.COLUMN_IMAGELINK, imageurl);
	  values.put(VideoSQLiteHelper.COLUMN_TIME, time);
      // The id is bound to the ? placeholder, which is why it arrives as a String. The call
      // returns the number of rows changed, for example 1 for an existing id and 0 otherwise.
      return database.update(VideoSQLiteHelper.TABLE_NAME, values,VideoSQLiteHelper.COLUMN_ID + "=?", new String[] {id});
	
	  }
	 
}
