package ru.pelraro.glasha.domain.enums

/**
 * What the owner of a shared folder lets this account do with its letters. A folder's grants are
 * stored by name (see FolderGrantsConverter).
 */
enum class GrantsEnum {
    MARK_AS_IMPORTANT,
    REMOVE,
    MOVE_TO_SPAM,
    MOVE_TO_ARCHIVE,
    MOVE,
    WRITE,
    FORWARD,
    REPLY,
    VIEW_ATTACHMENT,
    CREATE_EVENT,
    PRINT,
    REDIRECT_EVERYWHERE
}
