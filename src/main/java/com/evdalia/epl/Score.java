package com.evdalia.epl;

/**
 * One scorer row; goals are kept as the string received.
 */
public class Score {

    private String player;
    private String team;
    private String goals;

    public Score(String player, String team, String goals) {
        this.player = player;
        this.team = team;
        this.goals = goals;
    }

    public String getPlayer() {
        return player;
    }

    public String getTeam() {
        return team;
    }

    public String getGoals() {
        return goals;
    }
}
