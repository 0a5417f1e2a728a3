/*
 * Hashes a string to a 32-character lower-case hex MD5 digest.
 */
package com.norlatro.layout.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {

    /** Lower-case hex MD5 of the UTF-8 bytes of s ("" for null). */
    public static String MD5(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255 so that "%02x" writes two
                // digits, e.g. -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Every Java platform must provide MD5, so this only wraps a checked exception that is
            // not expected to occur.
            throw new IllegalStateException(e);
        }
    }
}
