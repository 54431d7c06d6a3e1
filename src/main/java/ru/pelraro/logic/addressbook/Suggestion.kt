package ru.pelraro.logic.addressbook

/**
 * An address offered while typing a recipient: its email, the name shown for it, its rank among
 * the offers (higher first), and whether the email is shown beside the name.
 */
interface Suggestion {
    val email: String
    val displayName: String
    val priority: Int
    var emailVisible: Boolean
    /** True for a contact of the address book. */
    val isContact: Boolean
}
