package ru.pelraro.logic.experiment;

/**
 * Accepts always; the starting filter of a builder that adds no restriction.
 */
class AlwaysAcceptFilter implements Filter {

    @Override
    public boolean accept() {
        return true;
    }
}
