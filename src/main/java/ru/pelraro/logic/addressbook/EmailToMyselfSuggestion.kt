/*
 * A Suggestion made from a single email address, never a contact, and given the largest possible
 * Int priority.
 */
package ru.pelraro.logic.addressbook

data class EmailToMyselfSuggestion @JvmOverloads constructor(override val email: String, override var emailVisible: Boolean = false) : Suggestion {
    override val displayName: String get() = email.substring(0, email.indexOf('@', 0))

    override val priority get() = Int.MAX_VALUE

    override val isContact get() = false
}
