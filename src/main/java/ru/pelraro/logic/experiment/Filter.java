package ru.pelraro.logic.experiment;

/**
 * Decides whether an experiment may run at all, apart from the user's segment.
 */
interface Filter {

    boolean accept();
}
