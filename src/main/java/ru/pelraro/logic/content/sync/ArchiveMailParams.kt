package ru.pelraro.logic.content.sync

/**
 * Letters or threads (ids) of one folder to archive, with the name and index the archive folder
 * gets when it has to be made.
 */
data class ArchiveMailParams(
    val ids: List<String>,
    val fromFolderId: Long,
    val isThreads: Boolean,
    val folderName: String,
    val folderIndex: Int
)
