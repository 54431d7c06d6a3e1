/*
 * Each input method stores its part of the state in the five flags and then calls refresh. refresh
 * derives visibility and enabled state from all five flags and pushes both to the view. updateMenu
 * sets four flags at once but leaves action mode alone, and it forwards the forward and reply
 * permissions to the view without storing them.
 */
package ru.pelraro.ui

/**
 * Keeps the state of the letter on show and tells the menu's view what to show: the menu is
 * visible for a shown letter outside edit mode, action mode and the outbox, and enabled once the
 * letter's content is loaded.
 */
class ReplyMenuPresenterImpl(private val view: ReplyMenuPresenter.View) : ReplyMenuPresenter {

    private var isMailShown = false
    private var isContentReady = false
    private var isEditMode = false
    private var isOutbox = false
    private var isActionMode = false

    override fun onCreate() {
        // Hidden and disabled until the first state arrives.
        view.setMenuVisibility(false)
        view.setEnabled(false)
    }

    override fun updateMenu(
        isMailShown: Boolean,
        isContentReady: Boolean,
        isEditMode: Boolean,
        isOutbox: Boolean,
        isForwardEnabled: Boolean,
        isReplyEnabled: Boolean
    ) {
        this.isMailShown = isMailShown
        this.isContentReady = isContentReady
        this.isEditMode = isEditMode
        this.isOutbox = isOutbox
        view.setActionsEnabled(isForwardEnabled, isReplyEnabled)
        view.onReplyButtonsStateChanged(isForwardEnabled, isReplyEnabled)
        refresh()
    }

    override fun onMailLoaded() {
        isContentReady = true
        refresh()
    }

    override fun onNextMailShown() {
        // The new letter's content is not loaded yet, so the menu stays disabled until
        // onMailLoaded.
        isContentReady = false
        view.resetMenu()
        refresh()
    }

    override fun onEditModeChanged(isEditMode: Boolean, isOutbox: Boolean) {
        this.isEditMode = isEditMode
        this.isOutbox = isOutbox
        refresh()
    }

    override fun onActionModeStarted() {
        isActionMode = true
        view.hideMenu()
        refresh()
    }

    override fun onActionModeFinished() {
        isActionMode = false
        refresh()
    }

    override fun onReplyMenuDismissed() {
        view.onReplyMenuStateChanged()
    }

    override fun onContainerLaidOut(container: android.view.View) {
        view.setMenuView(container)
        refresh()
    }

    override fun refresh() {
        // For example, a shown letter that is still loading, outside edit mode, action mode and
        // the outbox, gives visible true and enabled false. The same letter in the outbox gives
        // both false.
        val visible = isMailShown && !isEditMode && !isActionMode && !isOutbox
        view.setMenuVisible(visible)
        view.setMenuVisibility(visible)
        view.setEnabled(visible && isContentReady)
        view.onMenuVisibilityChanged(visible)
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed only while the view reports itself expanded.
        if (view.isExpanded()) {
            view.resetMenu()
            return true
        }
        return false
    }
}
