package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

/**
 * An item of a list with holders of several kinds: its kind picks the holder, and kind and id
 * tell whether two items stand for the same row.
 */
public interface HolderType {

    EnumHolderType getHolderType();

    /** The id of the row this item stands for; items without one have none. */
    @Nullable
    default Long getHolderId() {
        return null;
    }
}
