/*
 * Declares a single operation for showing an auth dialog, and the profile passed to it may be
 * null.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailboxProfile

interface AuthDialogInvoker {
    fun showAuthDialog(profile: MailboxProfile?)
}
