package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context

/**
 * Base of the mail list plates: each plate inflates and binds its views with the list's context.
 */
abstract class AbstractMailsListPlate(val context: Context) : MailsListPlate
