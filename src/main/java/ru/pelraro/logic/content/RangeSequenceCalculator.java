/*
 * Splits the span up to end into equal-width ranges clipped to start and end, then appends one
 * open-ended range from end upward. The list is built once in the constructor and returned as is.
 * Labels show bounds as seconds, so values are read as milliseconds; the default covers 0 to 24000
 * ms.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RangeSequenceCalculator {

    /**
     * Upper bound of the default span, 24000 ms; getLabel also compares a range start against it
     * to print the tail range as ">24.00".
     */
    public static final long MAX_MILLIS = TimeUnit.SECONDS.toMillis(24);
    private final double start;
    private final double end;
    private final long stepCount;
    private final List<Range> ranges;

    public RangeSequenceCalculator() {
        this(TimeUnit.SECONDS.toMillis(0), MAX_MILLIS, 97L);
    }

    /**
     * stepCount includes the tail range, so one fewer equal slice is built: the default 97 gives
     * 96 slices of 24000 / 96 = 250 ms, [0,250] through [23750,24000], plus [24000,
     * Integer.MAX_VALUE], 97 ranges in all. A start above end throws.
     */
    public RangeSequenceCalculator(double start, double end, long stepCount) {
        if (start > end) {
            throw new IllegalArgumentException("mStart > mEnd");
        }

        this.start = start;
        this.end = end;
        this.stepCount = stepCount - 1;
        this.ranges = initRanges();
    }

    private List<Range> initRanges() {
        List<Range> coordinatesList = new ArrayList<>(buildRanges());
        return coordinatesList;
    }

    private List<Range> buildRanges() {
        // The width is end divided by the slice count, not the span from start, so a non-zero
        // start only clips the early slices through Math.max.
        double step = end / stepCount;

        List<Range> ranges = new ArrayList<>();

        for (int i = 0; i < this.stepCount; i++) {
            double rangeStart = Math.max(this.start, (i * step));
            double rangeEnd = Math.min(end, ((i + 1) * step));
            ranges.add(new Range(rangeStart, rangeEnd));
        }
        // Catch-all for values at or beyond end; its upper bound is Integer.MAX_VALUE widened to
        // double.
        ranges.add(new Range(end, Integer.MAX_VALUE));
        return ranges;
    }

    public List<Range> getRanges() {
        return ranges;
    }

    public static final class Range implements Comparable<Double> {

        public final double start;
        public final double end;

        public Range(double x1, double x2) {
            this.start = x1;
            this.end = x2;
        }

        /**
         * Orders a range against a single value by its start only: 0 when equal, -1 when the start
         * is below, 1 when above.
         */
        @Override
        public int compareTo(@NonNull Double another) {
            if (start == another) {
                return 0;
            }
            return start < another ? -1 : 1;
        }

        /**
         * Prints bounds as seconds with two decimals, so [250, 500] gives "0.25-0.50"; a range
         * starting exactly at MAX_MILLIS gets the fixed ">24.00" label instead.
         */
        public String getLabel() {
            if (start == MAX_MILLIS) {
                return '>' + String.format(Locale.ENGLISH, "%1$.2f", 24d);
            }
            return String.format(Locale.ENGLISH, "%1$.2f", start / (1D * TimeUnit.SECONDS.toMillis(1)))
                    + "-"
                    + String.format(Locale.ENGLISH, "%1$.2f", end / (1D * TimeUnit.SECONDS.toMillis(1)));
        }

        public double getWidth() {
            return end - start;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Range range = (Range) o;

            if (Double.compare(range.start, start) != 0) return false;
            if (Double.compare(range.end, end) != 0) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            temp = Double.doubleToLongBits(start);
            result = (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(end);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "Range{" +
                    "width =" + getWidth() +
                    ", mX1=" + start +
                    ", mX2=" + end +
                    '}';
        }
    }
}
