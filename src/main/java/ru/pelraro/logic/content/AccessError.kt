package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile

/**
 * Why an access check failed, as a value that screens can show or act on.
 */
sealed class AccessError {

    /**
     * The profile needs to sign in again.
     */
    class AuthAccessDenied(val profile: MailboxProfile?) : AccessError()

    /**
     * No folder with this id is known.
     */
    class CannotResolveFolder(val folderId: Long) : AccessError()

    /**
     * The folder needs its password.
     */
    class FolderAccessDenied(val folder: MailBoxFolder) : AccessError()
}
