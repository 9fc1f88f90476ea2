/*
 * Two small string helpers: an MD5 hex digest of a string's UTF-8 bytes, and emptiness checks that
 * treat null as empty.
 */
package com.cyrotro.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    /**
     * UTF-8字节的MD5，小写十六进制
     */
    public static String encodeByMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so %02x always gives two
                // digits; for example, byte -1 becomes "ff" rather than "ffffffff", and 10 becomes
                // "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * null或长度为0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null或长度为0；trim为true时只含空白也算空
     */
    public static boolean isEmpty(String str, boolean trim) {
        if (str == null) {
            return true;
        }
        // trim() strips leading and trailing characters up to the space character, so "  " counts
        // as empty when trim is true but not when it is false.
        return (trim ? str.trim() : str).length() == 0;
    }
}
