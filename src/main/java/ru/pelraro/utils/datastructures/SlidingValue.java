/*
 * Counts events over a rolling window of day-sized buckets (30 by default) and can be saved and
 * restored as text. A new instance either restores the state from its serialized string or starts
 * with zeroed buckets. Restoring moves the window forward by the days elapsed since the stored
 * update time, clearing buckets for days that fell out of the window. After that, increment adds
 * to the current day's bucket and getTotal sums the whole window. serialize writes
 * "bucketCount;lastUpdateTime;currentIndex;b0,b1,…", the form the constructor reads back.
 */
package ru.pelraro.utils.datastructures;

import android.text.TextUtils;

import java.util.Arrays;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.TimeUtils;

@LogConfig(logLevel = Level.D, logTag = "MonthlySlidingValue ")
public class SlidingValue {

    private static final Log LOG = Log.getLog(SlidingValue.class);
    /**
     * Source of the current time
     */
    private TimeUtils.Time clock;

    /**
     * One counter per day, used as a ring indexed modulo bucketCount.
     */
    private int[] buckets;
    /**
     * Old time in millis, used for knowing how many days have passed
     */
    private long lastUpdateTime;

    /**
     * Buckets array index that is incremented now
     */
    private int currentBucket;

    /**
     * Buckets array index that was current at the last update
     */
    private int currentIndex;

    /**
     * Buckets count
     */
    private int bucketCount;

    /**
     * Creates a {@code SlidingValue} object
     */
    public SlidingValue(String data) {
        // Uses the real clock and a 30-bucket window when the data is empty.
        this(new TimeUtils.Time(), data, 30);
    }

    SlidingValue(TimeUtils.Time clock, String data, int bucketCount) {
        this.clock = clock;
        // TextUtils.isEmpty is true for both null and "", so either one starts a fresh window.
        if (!TextUtils.isEmpty(data)) {
            deserialize(data);
        } else {
            reset(bucketCount);
        }
    }

    private int getBucketCount() {
        return bucketCount;
    }

    private void reset(int bucketBound) {
        buckets = new int[bucketBound];
        lastUpdateTime = clock.getCurrentTimeMillis();
        currentBucket = 0;
        currentIndex = 0;
        bucketCount = bucketBound;
    }

    private void deserialize(String rawValue) {
        try {
            String[] parts = rawValue.split(";");
            // Fields follow the order serialize writes them: bucket count, last update time,
            // current index, then the comma-separated bucket values.
            bucketCount = Integer.parseInt(parts[0]);
            lastUpdateTime = Long.parseLong(parts[1]);
            currentIndex = Integer.parseInt(parts[2]);
            String[] bucketsValues = parts[3].split(",");
            buckets = new int[bucketsValues.length];
            for (int i = 0; i < bucketsValues.length; i++) {
                buckets[i] = Integer.parseInt(bucketsValues[i]);
            }
            advanceBuckets();
        } catch (Exception e) {
            LOG.e("Error during deserialization of interval", e);
            reset(30);
        }
    }

    private void advanceBuckets() {
        final int daysPassed = (int) TimeUtils.daysBetween(lastUpdateTime, clock.getCurrentTimeMillis());
        // If the whole window or more has elapsed, no stored day is still inside it, so every
        // bucket is zeroed and counting restarts at index 0.
        if (daysPassed >= getBucketCount()) {
            currentBucket = 0;
            Arrays.fill(buckets, 0);
        } else {
            // With 30 buckets, currentIndex 28 and 3 days passed, currentBucket becomes 31 % 30 =
            // 1, and the loop zeroes indices 29, 0 and 1 (the days skipped plus today), keeping
            // the other 27.
            currentBucket = (currentIndex + daysPassed) % getBucketCount();
            for (int i = 1; i <= daysPassed; i++) {
                buckets[(currentIndex + i) % getBucketCount()] = 0;
            }
        }
        // Storing the new position and time means a later serialize and restore advances only by
        // days passed since now.
        currentIndex = currentBucket;
        lastUpdateTime = clock.getCurrentTimeMillis();
    }

    /**
     * Sum all values from {@code buckets} array
     */
    public int getTotal() {
        int total = 0;
        for (int value : buckets) {
            total += value;
        }
        return total;
    }

    /**
     * Increment current interval value
     */
    public void increment() {
        buckets[currentBucket]++;
    }

    public String serialize() {
        StringBuilder sb = new StringBuilder(50);
        sb.append(bucketCount);
        sb.append(';');
        sb.append(lastUpdateTime);
        sb.append(';');
        sb.append(currentIndex);
        sb.append(';');
        for (int i : buckets) {
            sb.append(i);
            sb.append(',');
        }
        // Removes the comma the loop leaves after the last bucket value.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}
