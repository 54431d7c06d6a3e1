package ru.pelraro.logic.experiment;

/**
 * Accepts when either filter accepts; the second is not asked once the first accepts.
 */
class UnionFilter implements Filter {

    private final Filter first;

    private final Filter second;

    public UnionFilter(Filter first, Filter second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean accept() {
        return first.accept() || second.accept();
    }
}
