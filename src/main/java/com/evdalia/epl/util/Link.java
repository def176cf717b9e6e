/*
 * Builds news-index URLs by appending a SECTION name as the section query parameter.
 */
package com.evdalia.epl.util;

public class Link {
    public static String[] SITE = {"http://api.sports-news.example/spotika/spotika_news_index.php?section=" + SECTION.OBDEBEX};
    public static String TRANSFER = "http://api.sports-news.example/spotika/spotika_news_index.php?section="+ SECTION.TRANSFER;
}
