/*
 * Wraps android.util.Base64: encoding uses NO_WRAP so the output is one line, while decoding uses
 * DEFAULT, which also accepts input that contains line breaks.
 */
package util.codec.base64;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 without line breaks, for the API's encrypted payloads and the cached app texts.
 */
public class Base64Util {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String encode(String text) {
        // A null text becomes an empty string rather than an exception.
        if (text == null) {
            return "";
        }
        try {
            return new String(encode(text.getBytes("utf-8")), "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
