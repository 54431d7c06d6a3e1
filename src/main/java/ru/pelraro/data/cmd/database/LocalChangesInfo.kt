package ru.pelraro.data.cmd.database

/**
 * The stored message's unsynced local state, kept aside while the server copy is merged in.
 */
class LocalChangesInfo(
    val localChangesBitmask: Int,
    val folderId: Long,
    val isFlagged: Boolean,
    val isUnread: Boolean
)
