package com.norlatro.layout.util;

import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random();

    /** A random number from min (inclusive) to max (exclusive). */
    public static double randomBetween(double min, double max) {
        return min + random.nextDouble() * (max - min);
    }
}
