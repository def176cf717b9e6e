package com.evdalia.epl;

import java.util.ArrayList;

/**
 * Pairs a parsed scorers list with an error flag (0 on success, 1 on failure).
 */
public class ScoreHolder {

    private ArrayList<Score> score;
    private int error;

    public ScoreHolder(ArrayList<Score> score, int error) {
        this.score = score;
        this.error = error;
    }

    public ArrayList<Score> getScoreObject() {
        return score;
    }

    public int getError() {
        return error;
    }
}
