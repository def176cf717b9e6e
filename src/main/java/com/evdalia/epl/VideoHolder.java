/*
 * Carries a downloaded list of Video objects together with the integer error code given by whoever
 * builds it.
 */
package com.evdalia.epl;

import java.util.ArrayList;

import tv.Video;

public class VideoHolder {
    private int error;
    private ArrayList<Video> video;
    public VideoHolder(ArrayList<Video> listObject, int error){
        this.video = listObject;
        this.error = error;
    }
    public ArrayList<Video> getVideo(){
        return this.video;
    }
    public int getError(){
        return this.error;
    }
}
