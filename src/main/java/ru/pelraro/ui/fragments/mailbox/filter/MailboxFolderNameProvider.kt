package ru.pelraro.ui.fragments.mailbox.filter

/**
 * The name shown for a mailbox folder, or null when the folder is unknown.
 */
interface MailboxFolderNameProvider {
    fun getFolderName(folderId: Long): String?
}
