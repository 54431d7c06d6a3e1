/*
 * Contact holds one address-book entry as read-only data classes for the name, birth date,
 * organization, phones and emails. Builder carries the same fields as mutable vars with empty
 * defaults, so they can be set one at a time before calling build.
 */
package ru.pelraro.systemaddressbook.model

import java.util.ArrayList

data class Contact(
    val bookId: Long,
    val name: Name,
    val birthDate: BirthDate,
    val organization: Organization,
    val nickname: String,
    val comment: String,
    val phones: ArrayList<Phone>,
    val emails: ArrayList<Email>
) {
    data class Name(
        val first: String = "",
        val last: String = "",
        val middle: String = ""
    )

    /**
     * Every part defaults to 0 and nothing here checks day, month or year ranges.
     */
    data class BirthDate(
        val day: Int = 0,
        val month: Int = 0,
        val year: Int = 0
    )

    data class Organization(
        val company: String = "",
        val department: String = "",
        val jobTitle: String = ""
    )

    /**
     * A Phone or Email made without arguments has an empty string and the UNKNOWN type.
     */
    data class Phone(
        val number: String = "",
        val type: PhoneType = PhoneType.UNKNOWN
    )

    data class Email(
        val address: String = "",
        val type: EmailType = EmailType.UNKNOWN
    )

    enum class PhoneType {
        MOBILE,
        HOME,
        WORK,
        FAX_OTHER,
        WORK_MOBILE,
        FAX_WORK,
        FAX_HOME,
        OTHER,
        UNKNOWN
    }

    enum class EmailType {
        HOME,
        WORK,
        OTHER,
        UNKNOWN,
        MOBILE
    }

    /**
     * Only bookId has no default, so every Builder must be given one.
     */
    data class Builder(
        var bookId: Long,
        var name: Name = Name(),
        var birthDate: BirthDate = BirthDate(),
        var organization: Organization = Organization(),
        var nickname: String = "",
        var comment: String = "",
        var phones: ArrayList<Phone> = ArrayList(2),
        var emails: ArrayList<Email> = ArrayList(2)
    ) {

        /**
         * The builder's own ArrayList instances are passed in as they are, so adding to the
         * builder's phones or emails afterwards also changes the built Contact.
         */
        fun build(): Contact = Contact(
            bookId,
            name,
            birthDate,
            organization,
            nickname,
            comment,
            phones,
            emails
        )
    }
}
