/*
 * Receives the archive flag from FoldersWatcher after the swipe configuration is applied.
 */
package ru.pelraro.ui.quickactions.folders

interface OnArchiveFoldersListener {

    fun onArchiveFoldersStateChanged(isAllArchiveSystem: Boolean)
}
