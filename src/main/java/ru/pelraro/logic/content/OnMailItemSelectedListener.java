package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

/**
 * Hears of the selection in a mail list: how many items were selected before and after a change,
 * and what made it.
 */
public interface OnMailItemSelectedListener {

    /**
     * What changed the selection.
     */
    enum SelectionChangedReason {
        UNKNOWN,
        ITEM_CLICK,
        LONG_ITEM_CLICK,
        AVATAR_CLICK,
        SELECT_UNSELECT_ALL
    }

    void onSelectionChanged(int previousCount, int currentCount, @NonNull SelectionChangedReason reason, boolean longClick);

    /**
     * The list entered or left selection mode; nothing to do unless the listener cares.
     */
    default void onSelectionModeChanged(boolean selectionMode) {
    }
}
