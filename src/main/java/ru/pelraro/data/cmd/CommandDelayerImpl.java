/*
 * Records the start on the elapsed-realtime clock, which keeps counting through deep sleep, and
 * delay() sleeps only for what is left.
 */
package ru.pelraro.data.cmd;

import android.os.SystemClock;

/**
 * Waits out a fixed delay in milliseconds, counted from {@link #start()}.
 */
public class CommandDelayerImpl implements CommandDelayer {

    private final long delayMillis;
    private long startedAt;

    public CommandDelayerImpl(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public boolean delay() {
        // For example, a 5000 ms delay started 1200 ms ago sleeps 3800 ms; once the delay has
        // passed, remaining is zero or less and no sleep happens.
        long remaining = startedAt + delayMillis - SystemClock.elapsedRealtime();
        if (remaining > 0) {
            try {
                Thread.sleep(remaining);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers still see it.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
