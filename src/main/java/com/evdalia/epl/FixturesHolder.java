/*
 * Pairs a list of parsed fixtures with an error flag, where 0 means success, so tasks can return
 * both.
 */
package com.evdalia.epl;

import java.util.ArrayList;

public class FixturesHolder {
    private ArrayList<Fixtures> fix;
    private int error;

    public FixturesHolder(ArrayList<Fixtures> e, int err) {
        this.fix = e;
        this.error = err;
    }

    public ArrayList<Fixtures> getFixtures() {
        return this.fix;
    }

    public int getError() {
        return this.error;
    }
}
