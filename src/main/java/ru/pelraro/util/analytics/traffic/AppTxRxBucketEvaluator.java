/*
 * Turns a traffic byte count into a range label with a unit suffix (KB, MB or GB), or "> 10GB"
 * from 10 GiB up. Null or negative input gives null. The bucketSize thresholds are in bytes, but
 * the step it returns is in the displayed unit.
 */
package ru.pelraro.util.analytics.traffic;

import ru.pelraro.analytics.LogEvaluator;

public class AppTxRxBucketEvaluator implements LogEvaluator<Long> {

    /**
     * Rounds start down to a multiple of step. Example: 37 KB with step 10 becomes "30_40".
     */
    private String formatRange(long start, long step) {
        start = start - (start % step);
        long end = start + step;
        return start + "_" + (end);
    }

    /**
     * Example: 307200 bytes is below 1 MiB, so the step is 50 and the label is "300_350KB".
     * 5242880 bytes gets step 1 and becomes "5_6MB".
     */
    private long bucketSize(long value) {
        if (value < 100 * 1024) {
            return 10;
        }
        if (value < 1024 * 1024) {
            return 50;
        }
        if (value < 10 * 1024 * 1024) {
            return 1;
        }
        if (value < 100 * 1024 * 1024) {
            return 10;
        }
        if (value < 1024 * 1024 * 1024L) {
            return 100;
        }
        if (value < 10 * 1024 * 1024 * 1024L) {
            return 1;
        }
        return -1;
    }

    @Override
    public String evaluate(Long item) {
        if (item == null || item < 0) {
            return null;
        }

        final long soLong = item;

        if (item >= (10 * 1024 * 1024 * 1024L)) {
            return "> 10GB";
        }

        if (item < 1024 * 1024) {
            //kbytes
            long value = soLong / 1024;
            return formatRange(value, bucketSize(soLong)) + "KB";
        }
        if (item < 1024 * 1024 * 1024L) {
            long value = soLong / (1024 * 1024);
            return formatRange(value, bucketSize(soLong)) + "MB";
        } else {
            long value = soLong / (1024 * 1024 * 1024);
            return formatRange(value, bucketSize(soLong)) + "GB";
        }
    }

    @Override
    public boolean abort() {
        return false;
    }
}
