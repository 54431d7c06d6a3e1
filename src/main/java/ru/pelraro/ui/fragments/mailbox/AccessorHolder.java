package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.ui.fragments.InteractorAccessor;

/**
 * A host activity that hands its fragments and dialogs the accessors bound to its own access
 * processor.
 */
public interface AccessorHolder {

    SimpleAccessor getSimpleAccessor();

    InteractorAccessor getInteractorAccessor();

    int getOrientation();

    /**
     * The list under this holder was reset (its refresh indicator hidden); holders that track the
     * list's loading react here.
     */
    default void onListReset() {
    }
}
