/*
 * Walks BOUNDS upward, each range starting where the previous one ended.
 */
package ru.pelraro.util.analytics;

import ru.pelraro.analytics.LogEvaluator;

/**
 * Buckets a network request's duration for analytics, in milliseconds: "0_100", "100_250",
 * "250_500", "500_1000", "1000_2000", "2000_5000", "5000_10000", then "10000+". A negative
 * duration counts as 0.
 */
public class RequestDurationEvaluator implements LogEvaluator<Long> {

    private static final long[] BOUNDS = {100, 250, 500, 1000, 2000, 5000, 10000};

    @Override
    public String evaluate(Long durationMs) {
        long duration = Math.max(0, durationMs);
        long start = 0;
        // For 750 ms the loop passes 100, 250 and 500, so start is 500 and the result is
        // "500_1000".
        for (long bound : BOUNDS) {
            if (duration < bound) {
                return start + "_" + bound;
            }
            start = bound;
        }
        // Reached only at 10000 ms or more, where start holds the last bound.
        return start + "+";
    }

    @Override
    public boolean abort() {
        return false;
    }
}
