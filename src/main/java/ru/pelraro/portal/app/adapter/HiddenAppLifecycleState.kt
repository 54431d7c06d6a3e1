package ru.pelraro.portal.app.adapter

/**
 * The lifecycle state that a tab app's fragment is brought down to while another tab is shown.
 */
enum class HiddenAppLifecycleState {
    /** Stopped while hidden: its views are not kept for the next showing. */
    CREATED,

    /** Kept started while hidden. */
    STARTED
}
