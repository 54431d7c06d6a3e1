package ru.pelraro.ui.fragments.mailbox.newmail

/**
 * Gives the writing screen its layouts.
 */
class NewMailConfigurationFactory {

    fun create(): NewMailConfiguration = LeelooNewMailConfiguration()
}
