package ru.pelraro.logic.experiment;

/**
 * Accepts only when both filters accept; the second is not asked once the first denies.
 */
class IntersectionFilter implements Filter {

    private final Filter first;

    private final Filter second;

    public IntersectionFilter(Filter first, Filter second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean accept() {
        return first.accept() && second.accept();
    }
}
