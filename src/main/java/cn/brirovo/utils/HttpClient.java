/*
 * Sends one form-encoded POST. The constructor encodes the parameter map into a body string and
 * opens a connection with 10-second timeouts. getBody then writes that body, runs StreamCopyTask
 * on the reply stream and decodes the collected bytes as UTF-8. create and request both reach the
 * same constructor, and readResponse is the same as getBody. One instance holds one connection, so
 * it serves one request, and setTimeout only affects a request sent after it.
 */
package cn.brirovo.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * One form-encoded HTTP POST: create() opens the connection, getBody() sends the fields and
 * returns the response text.
 */
public class HttpClient {

    int bufferSize = 8192;

    private final HttpURLConnection connection;
    private final String form;

    private HttpClient(String url, Map params) throws IOException {
        // The body is encoded once here, so later changes to params do not reach the request.
        this.form = encode(params);
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
    }

    public static HttpClient request(String url, Map params, boolean post) throws IOException {
        return new HttpClient(url, params);
    }

    public static HttpClient create(String url, Map params, boolean post) throws IOException {
        return request(url, params, post);
    }

    private static String encode(Map params) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Pairs are joined with & in the map's iteration order, and an empty map gives an empty
        // body; e.g. {a=1, b="x y"} becomes "a=1&b=x+y", and a null key or value becomes the text
        // "null" through String.valueOf.
        for (Iterator iter = params.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Connect and read timeout in milliseconds.
     */
    public void setTimeout(int timeout) {
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
    }

    /**
     * Sends the request and reads the whole response as UTF-8 text. An HTTP error status throws.
     */
    public String getBody() throws IOException {
        // Output must be enabled and the header set before getOutputStream, which opens the
        // connection.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        try {
            out.write(form.getBytes("UTF-8"));
        } finally {
            // Closing the stream ends the body; the reply is only read after this.
            out.close();
        }
        InputStream input = connection.getInputStream();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // run() is called directly, so it finishes on this thread before output is decoded.
        new StreamCopyTask(this, input, true, input, output).run();
        return output.toString("UTF-8");
    }

    public String readResponse() throws IOException {
        return getBody();
    }
}
