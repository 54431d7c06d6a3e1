package ru.pelraro.logic.shrink;

/**
 * Asked between the units of work of a shrink whether it may go on (it may not, for example, once
 * the user is back in the app).
 */
public interface ShrinkTerminationCondition {

    boolean shouldContinue();
}
