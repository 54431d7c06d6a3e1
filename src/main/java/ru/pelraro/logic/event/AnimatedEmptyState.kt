package ru.pelraro.logic.event

import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.ui.fragments.mailbox.MailListStateManager

/**
 * The full-screen state the mail list shows (mails, empty, error, IMAP wait) with the status header
 * above it.
 */
data class AnimatedEmptyState(val state: MailListStateManager.State, val header: MailListHeaderManager.Header)
