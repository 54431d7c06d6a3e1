/*
 * Lets plate mutations read whether their host is currently visible, a flag they pass to
 * updateShowing.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

interface CurrentlyVisibleHost {

    val isCurrentlyVisible: Boolean
}
