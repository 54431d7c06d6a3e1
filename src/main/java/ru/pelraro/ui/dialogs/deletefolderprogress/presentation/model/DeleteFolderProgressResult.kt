/*
 * Each outcome is a single object, so results compare by identity and a when over them can be
 * exhaustive.
 */
package ru.pelraro.ui.dialogs.deletefolderprogress.presentation.model

/**
 * How deleting a folder ended.
 */
sealed class DeleteFolderProgressResult {
    object Success : DeleteFolderProgressResult()
    object FolderNotExistError : DeleteFolderProgressResult()
    object FolderAccessDeniedError : DeleteFolderProgressResult()
    object Error : DeleteFolderProgressResult()
}
