package ru.pelraro.logic.experiment;

/**
 * Tells whether this user is in the experiment's segment.
 */
interface Segmentation {

    boolean isInExperiment();
}
