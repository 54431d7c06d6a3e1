package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.LogEvaluator;

/**
 * Turns the time a letter stayed open into a coarse range of seconds for analytics ("0-5", "5-10",
 * "10-30", "30-60", "60-300", "300+"). A time that is not positive was no reading at all: the
 * evaluator then asks to abort, and nothing is sent.
 */
public class MessageReadDurationEvaluator implements LogEvaluator<Long> {

    private static final long[] BOUNDS_SECONDS = {5, 10, 30, 60, 300};

    private boolean abort;

    public String formatDuration(long millis) {
        return evaluate(millis);
    }

    @Override
    public String evaluate(Long millis) {
        abort = millis <= 0;
        long seconds = Math.max(0, millis) / 1000;
        long lower = 0;
        for (long upper : BOUNDS_SECONDS) {
            if (seconds < upper) {
                return lower + "-" + upper;
            }
            lower = upper;
        }
        return lower + "+";
    }

    @Override
    public boolean abort() {
        return abort;
    }
}
