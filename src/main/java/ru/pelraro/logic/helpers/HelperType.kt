package ru.pelraro.logic.helpers

/**
 * The helpers (in-app hints) that the app looks up by name; [index] is the id under which the
 * server reports the helper's state (HelpersStorage.getHelper).
 */
enum class HelperType(val index: Int) {
    /** The hint over the receipt plate of a letter; while it is on, the lawyers' text stays hidden. */
    RECEIPT_VIEW_HELPER(1),

    /** The account's threads setting (letters grouped in threads); the id is a guess shared with the backend stand-in. */
    THREADS(2),

    /** The account's smart sort (meta threads) option; the id is a guess shared with the backend stand-in. */
    META_THREADS(3)
}
