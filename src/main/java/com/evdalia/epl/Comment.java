package com.evdalia.epl;

/**
 * One comment, with every value kept as the string received.
 */
public class Comment {

    private String id;
    private String user;
    private String logo;
    private String com;
    private String topic;
    private String time;

    public Comment(String id, String user, String logo, String com, String topic, String time) {
        this.id = id;
        this.user = user;
        this.logo = logo;
        this.com = com;
        this.topic = topic;
        this.time = time;
    }
}
