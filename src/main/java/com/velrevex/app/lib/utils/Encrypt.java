/*
 * Produces lowercase hex digests. md5 hashes a file's contents through a read-only memory map.
 * MD5, SHA256 and SHA512 hash a string's default-charset bytes through the shared SHA helper.
 */
package com.velrevex.app.lib.utils;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypt {
    public static String md5(String fpath) {
        // An empty path returns an empty string and a missing file returns null. Any failure while
        // mapping or hashing is reported and also returns null.
        if (TextUtils.isEmpty(fpath)) {
            return "";
        }
        final File file = new File(fpath);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            final MappedByteBuffer byteBuffer = in.getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            final BigInteger bi = new BigInteger(1, md5.digest());
            // BigInteger with signum 1 reads the digest as positive, and %032x pads leading zeros
            // so the result is always 32 characters.
            return String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String MD5(String password) {
        return SHA(password.getBytes(), "MD5");
    }

    public static String MD5toUpperCase(String str) {
        return MD5(str).toUpperCase();
    }

    public static String SHA256(String str) {
        return SHA(str.getBytes(), "SHA-256");
    }

    public static String SHA512(String str) {
        return SHA(str.getBytes(), "SHA-512");
    }

    private static String SHA(byte[] data, String algorithmName) {

        // Null or empty input skips hashing and returns null, so MD5toUpperCase("") ends in a
        // NullPointerException.
        if (null != data && data.length > 0) {
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithmName);
                digest.update(data);
                byte[] shaData = digest.digest();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < shaData.length; i++) {
                    // Masking with 0xff turns a signed byte into 0–255: byte -1 becomes "ff", and
                    // byte 5 gives "5", which is padded to "05".
                    String hex = Integer.toHexString(0xff & shaData[i]);
                    if (hex.length() == 1) {
                        sb.append('0');
                    }
                    sb.append(hex);
                }
                return sb.toString();

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static void main(String[] args) {
        // Prints the digest only when the sample file exists.
        File f = new File("d://20180105184437.png");
        if (f.exists())
            System.out.println(Encrypt.md5("d://20180105184437.png"));
    }

}
