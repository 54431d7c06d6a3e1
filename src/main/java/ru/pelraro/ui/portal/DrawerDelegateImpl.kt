package ru.pelraro.ui.portal

import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.navigation.DrawerDelegate

/**
 * The portal's drawers are bottom sheets of its navigator: the screen counts as locked while one
 * of them is added.
 */
class DrawerDelegateImpl(private val navigator: BottomSheetNavigator) : DrawerDelegate {

    override val isDrawerLocked: Boolean
        get() = DRAWER_TAGS.any { navigator.isDrawerAdded(it) }

    private companion object {
        val DRAWER_TAGS = listOf("folders_drawer", "account_drawer", "actions_drawer")
    }
}
