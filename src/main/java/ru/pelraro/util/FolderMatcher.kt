package ru.pelraro.util

/**
 * Tells whether a folder id is one of the folders the app knows by a fixed id.
 */
interface FolderMatcher {
    fun matches(folderId: Long): Boolean
}
