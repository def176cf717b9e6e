/*
 * Holds a title, an id and a time string, set once in the constructor and read through getters;
 * the constructor takes the title before the id.
 */
package com.evdalia.epl;

public class Tube {

    private String tubeid;
    private String title;
    private String time;

    public Tube(String title, String id, String time){
        this.title = title;
        this.tubeid = id;
        this.time =  time;
    }

    public String getTitle() {
        return title;
    }

    public String getTubeID(){
        return tubeid;
    }

    public String getTime(){
        return time;
    }

}
