package ru.pelraro.analytics;

/**
 * Puts a value into buckets of a fixed width for analytics: with a width of 50, 120 gives
 * "100-150". Zero and negative values give "0".
 */
public class TimerEvaluator implements LogEvaluator<Long> {

    private final long bucketWidth;

    public TimerEvaluator(long bucketWidth) {
        this.bucketWidth = bucketWidth;
    }

    public TimerEvaluator(String bucketWidth) {
        this(Long.parseLong(bucketWidth));
    }

    @Override
    public String evaluate(Long input) {
        if (input > 0) {
            long bucketStart = input / bucketWidth * bucketWidth;
            return bucketStart + "-" + (bucketStart + bucketWidth);
        }
        return "0";
    }

    @Override
    public boolean abort() {
        return false;
    }
}
