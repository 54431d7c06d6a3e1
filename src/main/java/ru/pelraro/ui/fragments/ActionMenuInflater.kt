/*
 * Fills an Android Menu from an ActionMenu for the folder given by folderId. An item without
 * collapsed sub-items becomes a plain menu item with a tinted icon and a show-as-action flag. If
 * its action is tied to a grant the folder lacks, its icon is also dimmed. An item with sub-items
 * becomes a submenu whose children come from collapsedSubItems. inflate is the only public entry
 * point and adds entries in the order of actionMenu.items.
 */
package ru.pelraro.ui.fragments

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.Menu
import android.view.MenuItem
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.PredefinedMenuAction
import ru.pelraro.ui.fragments.mailbox.ActionMenu
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons

class ActionMenuInflater(private val menuActionIcons: MenuActionIcons, private val folderId: Long) {

    /**
     * The when has no else branch, so a new VisibilityType constant must be mapped here before the
     * code compiles.
     */
    private fun ActionMenu.VisibilityType.toShowAsActionFlag(): Int = when (this) {
        ActionMenu.VisibilityType.ALWAYS_SHOWN -> MenuItem.SHOW_AS_ACTION_ALWAYS
        ActionMenu.VisibilityType.IF_ROOM -> MenuItem.SHOW_AS_ACTION_IF_ROOM
        ActionMenu.VisibilityType.ALWAYS_HIDDEN -> MenuItem.SHOW_AS_ACTION_NEVER
    }

    private fun ActionMenu.Item.addMenuItem(androidMenu: Menu, tint: Int) {
        // Menu.NONE for group and order gives every entry the same order value, so entries appear
        // in the order they are added.
        val menuItem = androidMenu.add(
                Menu.NONE,
                id,
                Menu.NONE,
                actionName.titleResId)
        val menuAction = PredefinedMenuAction.valueOf(actionName.globalIdentifier)
        // The icon is set before tinting and dimming, because both act through icon and do nothing
        // while it is null.
        menuItem.setIcon(menuAction.getIconResId(menuActionIcons))
        menuItem.tintIcon(tint)
        menuItem.setShowAsAction(visibilityType.toShowAsActionFlag())
        menuItem.applyGrantsAlpha(menuAction)
    }

    private fun ActionMenu.Item.addSubMenu(androidMenu: Menu, tint: Int) {
        val subMenu = androidMenu.addSubMenu(
                Menu.NONE,
                id,
                Menu.NONE,
                actionName.titleResId)
        val menuAction = PredefinedMenuAction.valueOf(actionName.globalIdentifier)
        subMenu.setIcon(menuAction.getIconResId(menuActionIcons))
        // Removes any header from the opened submenu.
        subMenu.clearHeader()
        subMenu.item.setShowAsAction(visibilityType.toShowAsActionFlag())
        collapsedSubItems.forEach { subItem ->
            subMenu.add(
                    Menu.NONE,
                    subItem.id,
                    Menu.NONE,
                    subItem.actionName.titleResId).apply {
                tintIcon(tint)
                // The subitem's visibility type is passed as the show-as-action flag, so its
                // placement follows that type.
                setShowAsAction(subItem.visibilityType.toShowAsActionFlag())
            }
        }
    }

    /**
     * Only these five actions map to a grant; every other action yields null and is never dimmed.
     */
    private fun PredefinedMenuAction.toGrantsEnum(): GrantsEnum? =
        when (this) {
            PredefinedMenuAction.ARCHIVE -> GrantsEnum.MOVE_TO_ARCHIVE
            PredefinedMenuAction.DELETE -> GrantsEnum.REMOVE
            PredefinedMenuAction.MOVE -> GrantsEnum.MOVE
            PredefinedMenuAction.SPAM -> GrantsEnum.MOVE_TO_SPAM
            PredefinedMenuAction.FLAG -> GrantsEnum.MARK_AS_IMPORTANT
            else -> null
        }

    // Dims the icon of an action the folder's grants do not allow
    private fun MenuItem.applyGrantsAlpha(actionName: PredefinedMenuAction) {
        val grantsEnum = actionName.toGrantsEnum() ?: return
        // For example, DELETE maps to REMOVE; if the folder lacks REMOVE, the item stays in the
        // menu with its icon alpha set to 123.
        if (FolderGrantsManager.hasGrant(folderId, grantsEnum)) {
            return
        }
        icon?.alpha = 123
    }

    private fun MenuItem.tintIcon(tint: Int) {
        icon?.apply {
            // mutate keeps the color filter on this icon from reaching other drawables loaded from
            // the same resource.
            mutate()
            colorFilter = PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN)
        }
    }

    fun inflate(actionMenu: ActionMenu, androidMenu: Menu, tint: Int) {
        actionMenu.items.forEach { item ->
            if (item.collapsedSubItems.isEmpty()) {
                item.addMenuItem(androidMenu, tint)
            } else {
                item.addSubMenu(androidMenu, tint)
            }
        }
    }
}
