/*
 * Fetches a URL with a plain HttpURLConnection GET and returns the whole response body as a
 * string, turning every failure into null.
 */
package com.evdalia.epl;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class HttpHandler {

    /**
     * Sends a GET request and returns the body read as UTF-8, or null if anything fails.
     */
    public String makeServiceCall(String reqUrl) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(reqUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // getInputStream throws for error status codes, so those responses also end up as
            // null.
            InputStream is = conn.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[1024];
            int count;
            // Reads 1024 chars at a time until read returns -1 at the end of the stream.
            while ((count = rd.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
            rd.close();
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            // disconnect runs on success and on failure alike, after the return value is computed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
