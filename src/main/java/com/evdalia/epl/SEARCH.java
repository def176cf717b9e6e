package com.evdalia.epl;

public class SEARCH {
    /**
     * The search text, with spaces turned into underscores, is appended as the query value.
     */
    public static String[] Query = {"http://api.sports-news.example/spotika/search_index.php?query="};
}
