/*
 * Turns a byte count into a megabyte bucket label "start_end". Null or negative input returns
 * null, and 8 GiB or more returns "8+".
 */
package ru.pelraro.util.analytics.storage;

import ru.pelraro.analytics.LogEvaluator;

public class StorageEvaluator implements LogEvaluator<Long> {

    /**
     * The value is in whole megabytes and is always below 8192 here, so -1 is not produced.
     */
    private long bucketStep(long value) {
        if (value < 10) {
            return 1;
        }
        if (value < 100) {
            return 5;
        }
        if (value < 1024) {
            return 25;
        }
        if (value < 2 * 1024) {
            return 1024;
        }
        if (value < 4 * 1024) {
            return 2 * 1024;
        }
        if (value < 8 * 1024) {
            return 4 * 1024;
        }
        return -1;
    }

    @Override
    public String evaluate(Long item) {
        if (item == null || item < 0) {
            return null;
        }

        if (item >= (8 * 1024 * 1024 * 1024L)) {
            return "8+";
        }

        // Integer division truncates, so 1.5 MiB counts as 1.
        long size = item / (1024 * 1024);
        long step = bucketStep(size);

        long start = size - (size % step);
        long end = start + step;
        // Example: 1010 MB gets step 25, so start is 1000 and end 1025, which is clamped so the
        // bucket reads "1000_1024" and ends at the 1 GiB boundary.
        if (end == 1025) {
            end = 1024;
        }

        return start + "_" + (end);
    }

    @Override
    public boolean abort() {
        return false;
    }
}
