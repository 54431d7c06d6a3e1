/*
 * Marks an admixture strategy as fixed and not adaptive, and leaves the constructor values to the
 * superclass. Equality needs the superclass fields to match and both flags to agree. For two
 * instances of this class the flags are constant, so equality comes down to the superclass check.
 */
package ru.pelraro.ui.fragments.adapter;

public class AdmixtureFixedStrategy extends AdmixtureStrategy {

    public AdmixtureFixedStrategy(int marginTop, int adStep) {
        super(marginTop, adStep);
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    public boolean isAdaptive() {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AdmixtureFixedStrategy)) return false;
        if (!super.equals(obj)) return false;

        AdmixtureFixedStrategy that = (AdmixtureFixedStrategy) obj;

        if (this.isFixed() != that.isFixed()) {
            return false;
        }
        if (this.isAdaptive() != that.isAdaptive()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so the flags mix
        // in the same way boolean fields would.
        result = 31 * result + (isFixed() ? 1231 : 1237);
        result = 31 * result + (isAdaptive() ? 1231 : 1237);
        return result;
    }

}
