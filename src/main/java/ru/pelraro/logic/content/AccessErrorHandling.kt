package ru.pelraro.logic.content

/**
 * Reports the error through the holder, which hands it to the screen's error delegate for
 * resolution.
 */
fun AccessError.handleAccessError(holder: AccessCallBackHolder) {
    when (this) {
        is AccessError.AuthAccessDenied -> holder.notifyAuthAccessDenied(profile)
        is AccessError.CannotResolveFolder -> holder.notifyCannotResolveFolder(folderId)
        is AccessError.FolderAccessDenied -> holder.notifyFolderAccessDenied(folder)
    }
}
