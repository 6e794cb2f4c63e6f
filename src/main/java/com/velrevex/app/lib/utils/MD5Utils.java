/*
 * Computes an uppercase hexadecimal MD5 digest of a string's GBK bytes, either once or applied
 * twice.
 */
package com.velrevex.app.lib.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5Utils {
    
    /**
     * 用于获取一个String的md5值
     */
    public static final String MD5(String sourceStr) {
        String result = null;
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
                'B', 'C', 'D', 'E', 'F' };
        try {
            // GBK is used rather than UTF-8, so non-ASCII input hashes differently from a UTF-8
            // based MD5; any exception leaves the result null.
            byte[] source = sourceStr.getBytes("GBK");
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source);
            byte tmp[] = md.digest();
            // The 16 digest bytes become 32 characters, two per byte.
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = tmp[i];
                // >>> works on the byte widened to an int with its sign kept, so the & 0xf mask is
                // needed; byte -1 gives 15 and 15, written "FF".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            result = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String encodeTwice(String input) {
        // Hashes the 32-character hex text of the first digest, not its raw bytes.
        return MD5(MD5(input));
    }

    public static void main(String[] args) throws UnsupportedEncodingException {
        System.out.println(MD5("123456"));
    }
}
