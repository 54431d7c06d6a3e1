/*
 * Immutable int bitmask, where a bit is named by its shift count; bit 0 is the first flag and bit
 * 1 the second. Instances come only from Builder, which accumulates bits and copies them out in
 * build. equals and hashCode compare the raw int, so two masks with the same bits are
 * interchangeable.
 */
package ru.pelraro.logic.content;

public class ChangesBitmask {

    private final int bits;

    private ChangesBitmask(int n) {
        this.bits = n;
    }

    /**
     * Sets or clears one bit and returns the new value. Example: n=5 (101), shift 1 set gives 7
     * (111), and shift 0 clear gives 4 (100). Java uses only the low five bits of the shift, so
     * shift 32 acts on bit 0.
     */
    private static int withBit(int n, int shiftX, boolean value) {
        if (value) {
            return n | (1 << shiftX);
        } else {
            return n & ~(1 << shiftX);
        }
    }

    public boolean hasBit(int shiftX) {
        // Example: bits=6 (110) gives hasBit(1) true and hasBit(0) false.
        return (bits & (1 << shiftX)) == (1 << shiftX);
    }

    public int getBits() {
        return bits;
    }

    public boolean isSecondFlag() {
        return hasBit(1);
    }

    public boolean isFirstFlag() {
        return hasBit(0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ChangesBitmask that = (ChangesBitmask) o;

        if (bits != that.bits)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return bits;
    }

    @Override
    public String toString() {
        return "ChangesBitmask{" +
                "n=" + bits +
                '}';
    }

    public static class Builder {

        /**
         * Mutable accumulator; each build takes a snapshot, so later setBit calls do not change
         * masks already built.
         */
        private int bits;

        public Builder() {
            this(0);
        }

        public Builder(int n) {
            this.bits = n;
        }

        public ChangesBitmask build() {
            return new ChangesBitmask(bits);
        }

        public Builder setBit(int shiftX, boolean set) {
            bits = withBit(bits, shiftX, set);
            return this;
        }

        public Builder setBits(int[] shiftXs, boolean set) {
            // Applies the same value to each shift in turn; repeated or empty arrays are harmless.
            for (int shiftX : shiftXs) {
                setBit(shiftX, set);
            }
            return this;
        }

        public Builder setSecondFlag(boolean set) {
            bits = withBit(bits, 1, set);
            return this;
        }

        public Builder setFirstFlag(boolean set) {
            bits = withBit(bits, 0, set);
            return this;
        }
    }
}
