package ru.pelraro.logic.usecase

/**
 * What the list screen shows at its bottom: the app's bar, or the bar of mass operations over
 * the listed items.
 */
sealed class BottomBarState {

    object AppBar : BottomBarState()

    /**
     * The state the list view shows the mass-operation bar from (FolderItemsListView.showFolderState):
     * whether the unread look is forced, whether the list has letters here and on the server.
     */
    data class MassOperationBar(
        val shouldForceUnread: Boolean,
        val hasEmails: Boolean,
        val hasEmailsOnServer: Boolean
    ) : BottomBarState()
}
