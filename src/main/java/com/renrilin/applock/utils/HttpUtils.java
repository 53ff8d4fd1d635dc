/*
 * Sends a JSON body by HTTP POST and hands back the reply body as text, with every failure folded
 * into an empty string so callers need no error handling.
 */
package com.renrilin.applock.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

    /**
     * Posts the JSON to the url and returns the reply body; "" on any failure, never null.
     */
    public static String doPostForJson(Context context, String json, String url) {
        // Declared outside the try so the finally block can disconnect it whichever step fails.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Ten seconds each to connect and to wait for data, so a dead server ends in a logged
            // exception and "" instead of blocking.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, other 2xx codes included, gives "" without reading the
            // body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1, then decodes all bytes as
                // UTF-8 at once, so a character split between chunks stays whole.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            Logger.error(e);
            return "";
        } finally {
            // Null when parsing or opening the URL failed before assignment.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
