/*
 * Builds the action menu for the toolbar over messages in a thread. Flag, move, spam, delete and
 * archive items are added in that order when the configured action mode and the data manager state
 * allow them, and each is wired to the matching ThreadActionListener callback.
 */
package ru.pelraro.ui.fragments.view

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.PredefinedMenuAction
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.ActionMenu
import ru.pelraro.ui.fragments.mailbox.ActionMenuBuilder

class ActionMenuFactory {
    fun createMessagesInThreadToolbar(dataManager: CommonDataManager,
                         listener: ThreadActionListener,
                         configuration: Configuration,
                         isTwoPanel: Boolean): ActionMenu {
        val builder = ActionMenuBuilder(configuration, BarPlace.MESSAGES_IN_THREAD_TOOLBAR)
        val actionMode = configuration.threadViewActionMode
        // In a two-panel layout neither this block nor the next adds anything, so build() runs
        // without any items added here.
        if (actionMode.needShowFlagOnToolbar() && !isTwoPanel) {
            builder.addItem(PredefinedMenuAction.FLAG.action,
                    ActionMenu.VisibilityType.ALWAYS_SHOWN) { listener.onFlagToggled() }
        }
        if (actionMode.needShowFunctionOnToolbar() && !isTwoPanel) {
            builder.addItem(PredefinedMenuAction.MOVE.action,
                    ActionMenu.VisibilityType.ALWAYS_SHOWN) { listener.onMoveToFolder() }
            // Spam is offered only while the data manager reports the initial sync as not done.
            if (!dataManager.isInitialSyncDone) {
                builder.addItem(PredefinedMenuAction.SPAM.action,
                        ActionMenu.VisibilityType.ALWAYS_SHOWN) { listener.onSpam() }
            }

            builder.addItem(PredefinedMenuAction.DELETE.action,
                    ActionMenu.VisibilityType.ALWAYS_SHOWN) { listener.onDelete() }
            // Archive depends on shouldNotifyForFolder called with null rather than on a specific
            // folder.
            if (dataManager.shouldNotifyForFolder(null)) {
                builder.addItem(PredefinedMenuAction.ARCHIVE.action,
                        ActionMenu.VisibilityType.ALWAYS_SHOWN) { listener.onArchive() }
            }
        }
        return builder.build()
    }
}
