/*
 * Holds one team row as an int id plus played, won, lost, draw, gf, ga, gd and point, all kept as
 * strings; with no setters, values never change after construction.
 */
package com.evdalia.epl;

public class Standing {

    private int id;
    private String team;
    private String played;
    private String won;
    private String lost;
    private String draw;
    private String gf;
    private String ga;
    private String gd;
    private String point;

    /**
     * Sets only id, so every string field stays null.
     */
    public Standing(int id){

        this.id = id;
    }

    /**
     * Leaves id at its default 0.
     */
    public Standing(String team, String played, String won, String lost, String draw,
                    String gf, String ga, String gd, String point){

        this.team = team;
        this.played = played;
        this.won = won;
        this.lost = lost;
        this.draw = draw;
        this.gf  = gf;
        this.ga = ga;
        this.gd = gd;
        this.point = point;
    }

    /**
     * Fills every field.
     */
    public Standing(int id, String team, String played, String won, String lost, String draw,
                    String gf, String ga, String gd, String point){

        this.id = id;
        this.team = team;
        this.played = played;
        this.won = won;
        this.lost = lost;
        this.draw = draw;
        this.gf  = gf;
        this.ga = ga;
        this.gd = gd;
        this.point = point;
    }

    public int getId(){

        return id;
    }

    public String getTeam(){

        return team;
    }

    public String getPlayed(){

        return played;
    }

    public String getWon(){

        return won;
    }

    public String getLost(){

        return lost;
    }

    public String getDraw(){

        return draw;
    }

    /**
     * Values come back exactly as passed in; nothing here parses them, so callers must convert
     * before doing arithmetic.
     */
    public String getGF(){

        return gf;
    }

    public String getGA(){

        return ga;
    }
    public String getGD(){

        return gd;
    }

    public String getPoint(){

        return point;
    }
}
