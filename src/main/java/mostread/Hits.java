/*
 * Holds one row of the hits table as plain values, with count and time kept as text to match the
 * table's text columns.
 */
package mostread;

public class Hits {
	public String topic;
	public String count;
	public String time;
	public String comment;
	public int id;

	public Hits(String topic,String count,String time,  String comment){
		this.topic = topic;
		this.count = count;
		this.time = time;
		this.comment = comment;

	}
	public Hits(int id ,String topic,String count,String time){
		this.topic = topic;
		this.count = count;
		this.time = time;
		this.id = id;    

	}
	/**
	 * Carries only the id, which is the one field deleteHits reads.
	 */
	public Hits( int id  ){
		this.id = id;
	}	

	public String getTopic() {
		return topic;
	}
	public String getCount() {
		return count;
	}
	public String getTime() {
		return time;
	}
	public String getComment() {
		return comment;
	}
	public int getId() {
		return id;
	}  
}
