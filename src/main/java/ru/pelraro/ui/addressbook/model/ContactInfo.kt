package ru.pelraro.ui.addressbook.model

import java.io.Serializable
import ru.pelraro.domain.Contact
import ru.pelraro.domain.Phone
import ru.pelraro.ui.addressbook.card.GenderNameResolver

/**
 * What the contact card shows of one person; passed to the card in its arguments, so it is
 * Serializable. The id is set only when the contact comes from the search.
 */
class ContactInfo(
    val id: String?,
    val name: String,
    val email: String?
) : Serializable {

    /** An address without a name (a bare sender of a letter) has an empty name. */
    constructor(name: String?, email: String?) : this(null, name.orEmpty(), email)

    var full: Boolean = false
    var muted: Boolean = false
    var phones: List<Phone>? = null
    var company: String? = null
    var jobTitle: String? = null
    var address: String? = null

    /**
     * Copies what the card offers to save of the person from the address book's contact.
     */
    fun fillInfoBy(genderNameResolver: GenderNameResolver, contact: Contact) {
        phones = contact.phones?.toList()
        company = contact.company
        jobTitle = contact.jobTitle
        address = contact.address
    }
}
