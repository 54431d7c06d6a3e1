/*
 * Pushes the view model's archive flag to the view unchanged through onArchiveStateChanged.
 */
package ru.pelraro.ui.quickactions.folders

internal object FoldersWatcherViewModelOnAttached : (FoldersWatcherViewModel.View, Boolean) -> Unit {
    override fun invoke(view: FoldersWatcherViewModel.View, isOnlySystemArchive: Boolean) {
        view.onArchiveStateChanged(isOnlySystemArchive)
    }
}
