/*
 * Holds a single fixed endpoint URL, exposed as VIDEO.
 */
package com.evdalia.epl.util;

public class VidLink {
    public static String VIDEO = "http://api.sports-news.example/spotika/tube.php";
}
