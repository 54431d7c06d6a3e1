/*
 * Tracks which hideable bottom view a mailbox screen shows and configures that view for the
 * current folder. init loads the configuration and finds the view that matches the stored variant.
 * swapBottomView hides that view and takes another, while the update, position and bind methods
 * reconfigure whichever view the holder has. The variant survives recreation through saveState and
 * restoreState. For the non-portal bar, the view comes from BottomBarDispatcher rather than from
 * the layout.
 */
package ru.pelraro.ui.fragments.mailbox.bottombar

import android.content.Context
import android.os.Bundle
import android.view.View
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.snackbar.BaseSnackBarUpdater
import ru.pelraro.ui.MassOperationsToolBar
import ru.pelraro.ui.PositionableAndHideableView
import ru.pelraro.ui.PositionableBottomBar
import ru.pelraro.ui.PositionableView
import ru.pelraro.ui.bottombar.SwipeableCoordinatorLayout
import ru.pelraro.ui.fragments.ReplacingHideableView
import ru.pelraro.ui.fragments.view.toolbar.bottom.HideableViewsIdProvider
import ru.pelraro.ui.fragments.view.toolbar.bottom.HideableViewsIdProvider.ReplacingHideableViewVariant
import ru.pelraro.ui.fragments.view.toolbar.massoperations.MassOperationsToolBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfigurationFolder
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.util.log.Log

class BottomToolbarDelegate
constructor(private val bottomBar: BottomBarDispatcher,
            private val log: Log
) : ReplacingHideableView {

    // When true, the toolbar is configured as if the folder has unread messages, whatever its
    // count.
    private var unreadOverride = false

    // Set by init; createToolbarConfiguration and isMassOperationsAllowed read it, so they need
    // init to have run first.
    private lateinit var configuration: Configuration

    // The current bottom view and the id it was found by; null until init finds a view.
    private var bottomBarHolder: BottomBarHolder? = null
    private var toolbarAnimator: ToolBarAnimator? = null

    private val idProvider = HideableViewsIdProvider()

    // Decides which toolbar id idProvider gives; init and getReplacingViewId read it, and
    // restoreState can overwrite it.
    private var variant =
            ReplacingHideableViewVariant.FROM_META_THREAD_TO_INBOX

    override fun setReplacingVariant(replacingHideableViewVariant: ReplacingHideableViewVariant) {
        variant = replacingHideableViewVariant
    }

    fun updateToolbarConfiguration(folder: MailBoxFolder?, areMessagesFromServerNotLoaded: Boolean, isEditMode: Boolean) {
        if (folder == null) {
            log.w("Unable to configure bottom toolbar: folder is null")
            return
        }

        // Views of type PositionableBottomBar get no folder configuration; any other view is
        // treated as a MassOperationsToolBar.
        bottomBarHolder?.view?.let { it ->            when (it) {
                is PositionableBottomBar -> log.w("Unable to configure portal or non portal bottom toolbar: not need")
                else -> {
                    val toolbarConfiguration = createToolbarConfiguration(folder, areMessagesFromServerNotLoaded, isEditMode)
                    (it as MassOperationsToolBar).applyConfiguration(toolbarConfiguration)
                }
            }

        } ?: log.w("Unable to configure bottom toolbar: bottom hideable view is null")
    }

    private fun createToolbarConfiguration(folder: MailBoxFolder, areMessagesFromServerNotLoaded: Boolean, isEditMode: Boolean): ToolbarConfiguration {
        // Example: override off and 3 unread gives true; override off and 0 unread gives false;
        // override on always gives true.
        val hasUnreadMessages = unreadOverride || folder.unreadMessagesCount > 0
        return ToolbarConfigurationFolder.of(folder)
                .withEditMode(isEditMode)
                .withConfiguration(configuration, hasUnreadMessages)
                .withMessagesFromServerNotLoaded(areMessagesFromServerNotLoaded)
    }

    fun getReplacingViewId(): Int = idProvider.getToolbarViewId(null, variant)

    fun init(
            context: Context,
            parentView: View?,
            extraDataSupplier: MassOperationsToolBarConfigurator.ExtraDataSupplier,
            massOperationsToolbarListener: MassOperationsToolBar.ActionsCallback,
            toolbarAnimator: ToolBarAnimator?
    ) {
        // Configuration and animator are stored before the parent check, so they are set even when
        // no view can be found.
        configuration = loadConfiguration(context)
        this.toolbarAnimator = toolbarAnimator
        if (parentView == null) {
            log.w("Unable to init bottom toolbar: parent view is null")
            return
        }

        // This reads whatever variant restoreState set, so restoreState must run before init for a
        // restored variant to pick the view.
        val hideableViewId = idProvider.getToolbarViewId(this, variant)
        val hideableView = findHideableView(parentView, hideableViewId)
        // Only mass-operations toolbars get the data supplier and action callback; other views are
        // held as they are.
        if (hideableView != null) {            if (hideableView is MassOperationsToolBar) {
                hideableView.setExtraDataSupplier(extraDataSupplier)
                hideableView.setActionsCallback(massOperationsToolbarListener)
            }
            bottomBarHolder = BottomBarHolder(hideableView, hideableViewId)
        } else {
            log.w("Hideable view not found")
        }
        // Beside the Inbox's bar the category's toolbar starts hidden; a swap to it shows it.
        if (variant == ReplacingHideableViewVariant.FROM_META_THREAD_TO_INBOX) {
            (parentView.findViewById<View?>(com.my.mail.R.id.meta_threads_toolbar) as? MassOperationsToolBar)?.hideAnimated(toolbarAnimator)
        }
    }

    fun positionBottomBar(folder: MailBoxFolder?) {
        if (folder == null) {
            log.w("Unable to position bottom toolbar: folder is null")
            return
        }

        // The holder is null before init finds a view, and that case ends here with a log.
        val bar = bottomBarHolder?.view as PositionableBottomBar?
        if (bar == null) {
            log.w("Unable to position bottom toolbar: bottom hideable view is null")
            return
        }
        bar.position(toolbarAnimator)
    }

    fun bindMassOperationsBar(folder: MailBoxFolder?, hasEmails: Boolean, hasEmailsOnServer: Boolean, isEditMode: Boolean) {
        if (folder == null) {
            log.w("Unable to position bottom toolbar: folder is null")
            return
        }

        val bar = bottomBarHolder?.view as MassOperationsToolBar?
        if (bar == null) {
            log.w("Unable to position bottom toolbar: bottom hideable view is null")
            return
        }
        // Messages count as not loaded from the server only when the server has some and none are
        // local; for example, hasEmails false and hasEmailsOnServer true gives true.
        val toolbarConfiguration = createToolbarConfiguration(folder, hasEmailsOnServer && !hasEmails, isEditMode)
        bar.updateVisibility(toolbarAnimator, isMassOperationsAllowed(folder), hasEmails, hasEmailsOnServer, toolbarConfiguration)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // A missing bundle or a missing key keeps the current variant.
        savedInstanceState?.let { variantType ->
            val variant = variantType.getSerializable(EXTRA_INBOX_VARIANT) as ReplacingHideableViewVariant?
            if (variant != null) {
                this.variant = variant
            }
        }
    }

    fun saveState(outState: Bundle) {
        outState.putSerializable(EXTRA_INBOX_VARIANT, variant)
    }

    fun setUnreadOverride(override: Boolean) {
        unreadOverride = override;
    }

    // Replaces the held view with the one for the given variant; each early return leaves the
    // current view and holder unchanged.
    fun swapBottomView(
            replacingHideableViewVariant: ReplacingHideableViewVariant,
            parentView: View?, snackbarUpdater: BaseSnackBarUpdater,
            extraDataSupplier: MassOperationsToolBarConfigurator.ExtraDataSupplier,
            massOperationsToolbarListener: MassOperationsToolBar.ActionsCallback) {
        if (parentView == null) {
            log.w("Unable to swap bottom view: parent view is null")
            return
        }

        val data = bottomBarHolder
        if (data == null) {
            log.w("Unable to swap bottom view: current view was not initialized")
            return
        }

        val newViewId = idProvider.getToolbarViewId(this, replacingHideableViewVariant)
        // Asking for the view that is already held does nothing, so that view is not hidden.
        if (newViewId == data.viewResId) {
            return
        }

        val newView = findHideableView(parentView, newViewId)
        if (newView == null) {
            log.i("Cancel swap bottom view: new bottom view is null")
            return
        }

        val newBottomBarHolder = BottomBarHolder(newView, newViewId)
        // The old view is hidden and the snackbar is anchored to the new id before the holder
        // switches, so snackbars anchor to the incoming view.
        data.view.hideAnimated(toolbarAnimator)
        snackbarUpdater.setAnchorId(newBottomBarHolder.viewResId)
        if (newView is MassOperationsToolBar) {
            newView.setExtraDataSupplier(extraDataSupplier)
            newView.setActionsCallback(massOperationsToolbarListener)
        }
        bottomBarHolder = newBottomBarHolder
    }

    // A coordinator layout stands for the non-portal bottom bar, whose view comes from the dispatcher
    private fun findHideableView(parent: View, toolbarViewId: Int): PositionableView? {
        // View.NO_ID means the variant has no view, so no lookup is made and null is returned.
        val toolbar = when (toolbarViewId) {
            View.NO_ID -> null
            else -> parent.findViewById<View?>(toolbarViewId)
        }

        // A SwipeableCoordinatorLayout yields the dispatcher's view, which is null unless the
        // non-portal bar was created; an id not found in the parent also gives null.
        return when (toolbar) {
            is SwipeableCoordinatorLayout -> bottomBar.getPositionableView()
            else -> toolbar as PositionableAndHideableView?
        }
    }

    // Meta folders allow mass operations only if their id has an operation in the meta-thread
    // config; all other folders follow isLegacyEnabled.
    private fun isMassOperationsAllowed(folder: MailBoxFolder): Boolean {
        val folderId = folder.id.toLong()
        return when (ContextualMailBoxFolder.isMetaFolder(folderId)) {
            true -> configuration.metaThreadMassOperationsConfig.hasOperationForFolder(folderId)
            else -> configuration.isLegacyEnabled
        }
    }

    private fun loadConfiguration(context: Context): Configuration = ConfigurationRepository.from(context).configuration

    // Pairs the view with its resource id so swapBottomView can compare ids without a fresh
    // lookup.
    private class BottomBarHolder constructor(
            val view: PositionableView,
            val viewResId: Int)

    companion object {
        private const val EXTRA_INBOX_VARIANT = "extra_in_meta_thread_from_inbox"
    }
}
