package ru.pelraro.logic.cmd;

/**
 * An item with a read state.
 */
public interface ReadMarkable {

    boolean isUnread();
}
