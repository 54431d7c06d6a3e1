/*
 * Holds an immutable low, mid and high bandwidth triple with value equality. Instances are made
 * only through the Builder, because the constructor is private.
 */
package ru.pelraro.util.connection_class;

public class BandwidthConstants {

    private final int low;
    private final int mid;
    private final int high;

    private BandwidthConstants(int low, int mid, int high) {
        this.low = low;
        this.mid = mid;
        this.high = high;
    }

    public int getHigh() {
        return high;
    }

    public int getMid() {
        return mid;
    }

    public int getLow() {
        return low;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BandwidthConstants that = (BandwidthConstants) o;

        if (low != that.low) return false;
        if (mid != that.mid) return false;
        if (high != that.high) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash: low=1, mid=2, high=3 gives 1*31+2=33, then 33*31+3=1026.
        int result = low;
        result = 31 * result + mid;
        result = 31 * result + high;
        return result;
    }

    /**
     * Each setter returns the builder for chaining, and any value never set stays 0. build copies
     * the current values, so one builder can produce several instances.
     */
    public static class Builder {
        private int low;
        private int mid;
        private int high;

        public Builder setLow(int low) {
            this.low = low;
            return this;
        }

        public Builder setMid(int mid) {
            this.mid = mid;
            return this;
        }

        public Builder setHigh(int high) {
            this.high = high;
            return this;
        }

        public BandwidthConstants build() {
            return new BandwidthConstants(low, mid, high);
        }
    }
}
