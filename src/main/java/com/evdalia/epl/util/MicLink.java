/*
 * Holds fixed endpoint URLs as public static strings, for news, fixtures, results, several league
 * standings and a combined index.
 */
package com.evdalia.epl.util;

public class MicLink {
    /**
     * Same news index as Link.SITE, filtered to the Obdebex section.
     */
    public static String NEWS = "http://api.sports-news.example/spotika/spotika_news_index.php?section=" + SECTION.OBDEBEX;
    public static String FIXTURES = "http://api.sports-news.example/spotika/fixtures_index.php";
    public static String RESULTS = "http://api.sports-news.example/spotika/result_index.php";
    public static String EPLTABLE = "http://api.sports-news.example/spotika/standing_index.php";
    /**
     * This is the only URL here that points at a different host, under a json path.
     */
    public static String VPLTABLE = "http://api.league-tables.example/jangwani/json/tpl_standing_index.php";
    public static String LALIGATABLE = "http://api.sports-news.example/spotika/laliga_standing_index.php";
    public static String ALL = "http://api.sports-news.example/spotika/all_index.php";
 }
