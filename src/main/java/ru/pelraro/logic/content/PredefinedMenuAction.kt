/*
 * Defines a fixed set of menu actions. Each one pairs a title string resource with an icon taken
 * from a supplied MenuActionIcons.
 */
package ru.pelraro.logic.content

import androidx.annotation.DrawableRes

import com.my.mail.R

import ru.pelraro.ui.fragments.mailbox.ActionMenu
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons

enum class PredefinedMenuAction(private val titleResId: Int) {

    READ(R.string.mapp_mark_all_read) {
        @DrawableRes
        override fun getIconResId(menuActionIcons: MenuActionIcons): Int {
            return menuActionIcons.getReadIcon()
        }
    },
    ARCHIVE(R.string.archive) {
        @DrawableRes
        override fun getIconResId(menuActionIcons: MenuActionIcons): Int {
            return menuActionIcons.getArchiveIcon()
        }
    },
    DELETE(R.string.delete) {
        @DrawableRes
        override fun getIconResId(menuActionIcons: MenuActionIcons): Int {
            return menuActionIcons.getDeleteIcon()
        }
    },
    MOVE(R.string.action_move_to_folder) {
        @DrawableRes
        override fun getIconResId(menuActionIcons: MenuActionIcons): Int {
            return menuActionIcons.getMoveIcon()
        }
    },
    SPAM(R.string.mapp_mark_as_spam) {
        @DrawableRes
        override fun getIconResId(menuActionIcons: MenuActionIcons): Int {
            return menuActionIcons.getSpamIcon()
        }
    },
    FLAG(R.string.mapp_mark_all_flagged) {
        @DrawableRes
        override fun getIconResId(menuActionIcons: MenuActionIcons): Int {
            return menuActionIcons.getFlagIcon()
        }
    };

    /**
     * Built once per constant when the enum initialises, using the constant's name as the
     * identifier; for example, ARCHIVE gives "ARCHIVE" with R.string.archive. Renaming a constant
     * changes that identifier.
     */
    val action = ActionMenu.Action(name, titleResId)

    /**
     * Each constant asks the given icon set for its own icon. Different MenuActionIcons
     * implementations can therefore give the same action different drawables.
     */
    @DrawableRes
    abstract fun getIconResId(menuActionIcons: MenuActionIcons): Int

}
