package ru.pelraro.ui.fragments.mailbox.filter

/**
 * Checks on the mail list's current filter.
 */
object FilterUtils {

    @JvmStatic
    fun isDefaultFilter(filter: Filter): Boolean = filter.type == Filter.Type.DEFAULT

    /**
     * Letters are selected for mass operations only in the unfiltered list; a filtered list is a
     * search result.
     */
    @JvmStatic
    fun isEditModeSupported(filter: Filter): Boolean = isDefaultFilter(filter)
}
