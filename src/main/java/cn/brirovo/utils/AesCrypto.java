/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding, using the key string's UTF-8 bytes
 * directly as the key and Base64Util for the text form of the ciphertext. encrypt returns null for
 * a null or wrong-length key and throws on other failures. decrypt returns null on any failure.
 */
package cn.brirovo.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import util.codec.base64.Base64Util;

public class AesCrypto {
    public static String encrypt(String sSrc, String sKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Only a 16-char key passes this check, and for an ASCII key its UTF-8 bytes are the 16
        // bytes of an AES-128 key.
        if (sKey == null) {
            System.out.print("Key为空null");
            return null;
        } else if (sKey.length() != 16) {
            System.out.print("Key长度不是16位");
            return null;
        } else {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sKey.getBytes("utf-8"), "AES"));
            // Padding always fills whole 16-byte blocks, so a 5-byte input yields 16 bytes of
            // ciphertext and a 16-byte input yields 32.
            return new String(Base64Util.encode(cipher.doFinal(sSrc.getBytes("utf-8"))));
        }
    }

    public static String decrypt(String sSrc, String sKey) {
        String outStr = null;
        try {
            if (sKey == null) {
                System.out.print("Key为空null");
            } else if (sKey.length() != 16) {
                System.out.print("Key长度不是16位");
            } else {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sKey.getBytes("utf-8"), "AES"));
                // A null sSrc throws here and is caught by the outer handler, like a bad key or
                // bad Base64 input, which leaves outStr null.
                byte[] encrypted = Base64Util.decode(sSrc.getBytes());
                try {
                    // A wrong key or altered ciphertext usually fails the padding check in
                    // doFinal. The inner catch logs it, and null is returned.
                    outStr = new String(cipher.doFinal(encrypted), "utf-8");
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        } catch (Exception e2) {
            System.out.println(e2.toString());
        }
        return outStr;
    }
}
