/*
 * Static helpers: formatDate builds a new SimpleDateFormat on every call in the default locale,
 * and randomLetter adds 0 to 25 to 'a' using one shared Random.
 */
package com.norlatro.layout.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class TimeUtils {

    private static final Random random = new Random();

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A random lower-case letter a-z. */
    public static char randomLetter() {
        return (char) ('a' + random.nextInt(26));
    }
}
