/*
 * Pairs a list of Standing rows with an int error flag, so one object carries both a result and
 * its status.
 */
package com.evdalia.epl;

import java.util.ArrayList;

public class StandingHolder {

    private ArrayList <Standing> standing;
    private int error;

    public  StandingHolder(ArrayList <Standing> standing, int error){

        this.standing = standing;
        this.error = error;
    }


    public ArrayList<Standing> getStandingObject(){

        return standing;
    }

    //get the value of error status(ERROR)
    public int getErrorVariable(){

        return error;
    }
}
