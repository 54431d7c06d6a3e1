package ru.pelraro.utils.lifecycle;

/**
 * An activity told when it becomes, or stops being, the top activity of the app.
 */
public interface OnTopStateListener {
    void onTopStateGained();

    void onTopStateLost();
}
