/*
 * Pairs a list of Hits with an error flag so one fetch can return both.
 */
package com.evdalia.epl;

import java.util.ArrayList;

import mostread.Hits;

public class HitsHolder {
    private ArrayList<Hits> hits;
    private int error;

    public HitsHolder(ArrayList<Hits> e, int er) {
        this.hits = e;
        this.error = er;
    }

    public ArrayList<Hits> getHitsObject() {
        return this.hits;
    }

    public int getError() {
        return this.error;
    }
}
