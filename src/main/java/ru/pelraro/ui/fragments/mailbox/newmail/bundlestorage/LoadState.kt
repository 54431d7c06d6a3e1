package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage

/**
 * Where a piece of the writing screen's state stands in its file storage.
 */
enum class LoadState {
    /** Nothing stored or restored yet. */
    NO_DATA,
    /** Being written to its file. */
    SAVING,
    /** Written; the payload is no longer held in memory. */
    SAVED,
    /** Read back from its file. */
    LOADED,
    /** Shown and dropped. */
    CLEANED
}
