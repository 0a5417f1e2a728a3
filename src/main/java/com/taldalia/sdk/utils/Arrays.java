/*
 * Linear membership test that tolerates nulls: a null array gives false, null elements are
 * skipped, and a null s never matches.
 */
package com.taldalia.sdk.utils;

public class Arrays {
    public static boolean contain(String[] arr, String s) {
        if (arr == null) return false;
        for (String a : arr) {
            if (a != null && a.equals(s)) return true;
        }
        return false;
    }
}
