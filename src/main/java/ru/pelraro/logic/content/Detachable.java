package ru.pelraro.logic.content;

/**
 * Something that holds a target (an activity, a fragment, the application) only while it is
 * attached, so that a long operation can outlive the target and report to the next one.
 */
public interface Detachable<V> {

    /**
     * True while no target is attached.
     */
    boolean isEmpty();

    void onAttach(V target);

    void onDetach();
}
