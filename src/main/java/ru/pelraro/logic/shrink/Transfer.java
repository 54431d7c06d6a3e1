package ru.pelraro.logic.shrink;

/**
 * Moves what is worth keeping from one database into another, for example into a fresh, smaller
 * copy of the mail database during a shrink.
 *
 * @param <R> the outcome
 * @param <D> the database
 */
public interface Transfer<R, D> {

    /**
     * Stops early, with a failed outcome, once the condition says the work may not go on.
     */
    R transfer(D sourceDatabase, D targetDatabase, ShrinkTerminationCondition condition);
}
