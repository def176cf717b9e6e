package com.evdalia.epl;

/**
 * Receives the articles downloaded by UpdateActivity's task.
 */
public interface NewsUpdResponse {
    void ProcessArticles(ArticlesHolder h);
}
