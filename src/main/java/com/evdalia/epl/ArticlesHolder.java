package com.evdalia.epl;

import java.util.ArrayList;

/**
 * Result of one articles fetch: the parsed list, plus an error flag that is 0 on success and 1 on
 * failure.
 */
public class ArticlesHolder {
    private ArrayList<Articles> articles;
    private int error;

    public ArticlesHolder(ArrayList<Articles> a, int err) {
        this.articles = a;
        this.error = err;
    }

    public ArrayList<Articles> getArticles() {
        return this.articles;
    }

    public int getError() {
        return this.error;
    }
}
