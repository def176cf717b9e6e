/*
 * A plain holder for one fixture's strings; FixturesAdapter fills its rows from these getters, and
 * the stadium is the value shown in the row's league field.
 */
package com.evdalia.epl;

/**
 * One fixture, with every value kept as the string received.
 */
public class Fixtures {

    private String date;
    private String home_team;
    private String away_team;
    private String stadium;
    private String fixture_no;
    private String id;
    private String preview;
    private String kick_off;

    /**
     * Takes the strings in the order date, home, away, stadium, fixture number, id, preview,
     * kick-off; swapping two arguments of the same type compiles but puts values in the wrong
     * places.
     */
    public Fixtures(String date, String home_team, String away_team, String stadium,
                    String fixture_no, String id, String preview, String kick_off) {
        this.date = date;
        this.home_team = home_team;
        this.away_team = away_team;
        this.stadium = stadium;
        this.fixture_no = fixture_no;
        this.id = id;
        this.preview = preview;
        this.kick_off = kick_off;
    }

    public String getDate() {
        return date;
    }

    public String getHomeTeam() {
        return home_team;
    }

    public String getAwayTeam() {
        return away_team;
    }

    public String getStadium() {
        return stadium;
    }

    public String getKickOff() {
        return kick_off;
    }

    public String getPreview() {
        return preview;
    }
}
