/*
 * Downloads a URL as UTF-8 text and parses it as a JSON object, returning null when the download
 * or the parse fails.
 */
package com.evdalia.epl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    /**
     * Reads one char at a time until the end of the stream; an IOException mid-read ends the loop
     * and returns the text read so far.
     */
    private static String readAll(Reader rd) {
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                int cp = rd.read();
                if (cp == -1) {
                    break;
                }
                sb.append((char) cp);
            }
        } catch (IOException e) {
        }
        return sb.toString();
    }

    /**
     * Try-with-resources closes the stream on every path. Callers receive null on any failure and
     * must handle it; the fetch tasks do so by catching the resulting NullPointerException.
     */
    public static JSONObject readJsonFromUrl(String url) {
        try (InputStream is = new URL(url).openStream()) {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            // A truncated result from readAll usually fails to parse here and yields null.
            JSONObject json = new JSONObject(readAll(rd));
            return json;
        } catch (IOException e) {
            return null;
        } catch (JSONException e2) {
            return null;
        }
    }
}
