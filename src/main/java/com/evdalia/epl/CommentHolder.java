package com.evdalia.epl;

import java.util.ArrayList;

/**
 * Pairs a parsed comments list with an error flag (0 on success, 1 on failure).
 */
public class CommentHolder {

    private ArrayList<Comment> comments;
    private int error;

    public CommentHolder(ArrayList<Comment> comments, int error) {
        this.comments = comments;
        this.error = error;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public int getError() {
        return error;
    }
}
