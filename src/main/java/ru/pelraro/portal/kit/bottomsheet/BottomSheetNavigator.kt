package ru.pelraro.portal.kit.bottomsheet

import ru.pelraro.ui.bottomsheet.BottomDrawerFragment

/**
 * Shows the portal's bottom drawers, one per tag, and finds a shown one by its tag.
 */
interface BottomSheetNavigator {

    fun <T : BottomDrawerFragment> showDrawer(fragment: T, tag: String)

    fun <T : BottomDrawerFragment> findDrawer(tag: String): T?

    fun isDrawerAdded(tag: String): Boolean
}
