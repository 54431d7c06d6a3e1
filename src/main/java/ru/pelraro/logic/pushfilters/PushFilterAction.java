package ru.pelraro.logic.pushfilters;

/**
 * A change the user made to a push filter, kept with the state it had before so that it can be
 * sent or reverted later.
 */
public interface PushFilterAction {

    /**
     * What the user acted on.
     */
    enum Type {
        ITEM_CLICK
    }

    long getItemId();

    Type getType();

    boolean getPreviousState();
}
