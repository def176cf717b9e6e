/*
 * Holds one row of the video table as plain values: the title, a YouTube id, an image address, a
 * time string and the row id.
 */
package tv;

public class Video {

	private String title;
	private String youtubeid;
	private String imageurl;
	private int id;
	private String time;

	/**
	 * Leaves id at 0, as this form carries values before a row exists.
	 */
	public Video(String title, String youtubeid,String imageurl,String time) {
		this.title = title;
		this.youtubeid = youtubeid;
		this.imageurl =imageurl;
		this.time =time;
	}

	public Video(int id, String title ,String youtubeid,String imageurl,String time) {
		this.id = id;
		this.title = title;
		this.youtubeid = youtubeid;
		this.imageurl =imageurl;
		this.time =time;
	}

	/**
	 * Carries only the id, which is all DeleteVideo reads.
	 */
	public Video( int id  ){
		this.id = id;
	}

	public int getID() {return id;}
	public String getTitle(){return title;}
	public String GetYoutubeID(){return youtubeid;}
	public String getImageURL(){return imageurl;}
	public String getTime(){return time;}

}
