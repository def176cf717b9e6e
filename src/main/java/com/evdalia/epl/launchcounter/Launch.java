package com.evdalia.epl.launchcounter;

/**
 * One stored launch count and its row id.
 */
public class Launch {
    private int id, launch;

    public Launch(){}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLaunch() {
        return launch;
    }

    public void setLaunch(int launch) {
        this.launch = launch;
    }
}
