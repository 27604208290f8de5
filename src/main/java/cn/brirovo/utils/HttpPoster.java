/*
 * Sends a JSON string as the body of a POST with 10-second connect and read timeouts, and returns
 * the reply stream unread.
 */
package cn.brirovo.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a raw JSON body and hands back the response stream; the caller reads and closes it.
 */
public class HttpPoster {

    public static InputStream postForStream(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        // Output must be enabled and the content type set before getOutputStream opens the
        // connection.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        try {
            // The body is encoded as UTF-8, matching the charset declared in the header.
            out.write(body.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        // An HTTP error status makes getInputStream throw an IOException.
        return connection.getInputStream();
    }
}
