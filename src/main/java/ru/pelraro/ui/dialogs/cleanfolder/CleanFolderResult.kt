package ru.pelraro.ui.dialogs.cleanfolder

/**
 * How cleaning a folder ended.
 */
sealed class CleanFolderResult {
    object Success : CleanFolderResult()
    object Error : CleanFolderResult()
}
