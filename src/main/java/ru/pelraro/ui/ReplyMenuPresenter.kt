package ru.pelraro.ui

/**
 * The reply menu beside or under a letter (reply, reply all, forward, fast reply): it shows once
 * the letter's content is there, hides in edit and action mode and in the outbox, and offers the
 * actions the folder's grants allow.
 */
interface ReplyMenuPresenter {

    fun onCreate()

    /**
     * The state of the letter on show: whether one is shown, its content is loaded, edit mode is
     * on, it is in the outbox, and which actions are allowed.
     */
    fun updateMenu(
        isMailShown: Boolean,
        isContentReady: Boolean,
        isEditMode: Boolean,
        isOutbox: Boolean,
        isForwardEnabled: Boolean,
        isReplyEnabled: Boolean
    )

    fun onMailLoaded()

    fun onNextMailShown()

    fun onEditModeChanged(isEditMode: Boolean, isOutbox: Boolean)

    fun onActionModeStarted()

    fun onActionModeFinished()

    fun onReplyMenuDismissed()

    /**
     * The container the menu is laid out over has its size now.
     */
    fun onContainerLaidOut(container: android.view.View)

    /**
     * Shows the menu again as the last state says.
     */
    fun refresh()

    /**
     * Back closes an expanded menu first; true when it did.
     */
    fun onBackPressed(): Boolean

    /**
     * The menu's views: the reply menu fragments and the fast reply panel. What a kind of menu
     * has no use for keeps the empty default.
     */
    interface View {
        fun setEnabled(enable: Boolean)

        fun setMenuVisibility(visible: Boolean)

        fun isEnabled(): Boolean = true

        fun setMenuVisible(visible: Boolean) {}

        fun setMenuView(view: android.view.View) {}

        fun setActionsEnabled(forwardEnable: Boolean, replyEnable: Boolean) {}

        fun onReplyButtonsStateChanged(forwardEnable: Boolean, replyEnable: Boolean) {}

        fun setShowReplyAll(showReplyAll: Boolean) {}

        fun shouldShowReplyMenu(): Boolean = false

        fun isExpanded(): Boolean = false

        fun updateMenuVisibility() {}

        fun onMenuVisibilityChanged(show: Boolean) {}

        fun collapseToolbar() {}

        fun resetMenu() {}

        fun hideMenu() {}

        fun onReplyMenuStateChanged() {}
    }
}
