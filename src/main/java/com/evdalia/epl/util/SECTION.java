/*
 * Names the section values that are appended as the section parameter of news-index URLs.
 */
package com.evdalia.epl.util;

public class SECTION {
    public static String OBDEBEX = "Obdebex";
    public static String TRANSFER = "Transfer";
}
