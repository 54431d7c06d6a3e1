package ru.pelraro.ui.fragments.mailbox.pull

import android.view.View

/**
 * The extra room below the list that a pull scrolls into; enabled while the finger is down.
 */
interface ExtraScrollDelegate {
    fun enableExtraScroll()

    fun disableExtraScroll()

    /**
     * The view of the extra room, null while it is not laid out.
     */
    fun getScrollView(): View?
}
