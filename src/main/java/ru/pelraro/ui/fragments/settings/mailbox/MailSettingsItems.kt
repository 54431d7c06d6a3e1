package ru.pelraro.ui.fragments.settings.mailbox

/**
 * The rows of the mailbox settings screen; the interactor picks which of them show and in what
 * order.
 */
enum class MailSettingsItems {
    FOLDERS,
    ARCHIVE,
    FILTERS,
    BCC_MYSELF,
    ADDRESS_BOOK,
    SENT_MESSAGES_IMAP
}
