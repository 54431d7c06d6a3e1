/*
 * Maps a domain Contact to the network DTOs that ContactsToJsonParser serialises. Several domain
 * enum types collapse into fewer network types, so the mapping cannot be reversed. Empty strings
 * become null, so the parser leaves those keys out. A birth date is kept only when both its day
 * and month are non-zero.
 */
package ru.pelraro.addressbook.backup.server

import ru.pelraro.systemaddressbook.model.Contact

internal object DomainAndServerContactMapper {

    /**
     * Email MOBILE and OTHER both become OTHER. The when has no else, so adding a domain constant
     * makes this fail to compile until it is mapped.
     */
    private fun toEmailTypeNwDto(emailType: Contact.EmailType): EmailTypeNwDto {
        return when (emailType) {
            Contact.EmailType.HOME -> EmailTypeNwDto.HOME
            Contact.EmailType.WORK -> EmailTypeNwDto.WORK
            Contact.EmailType.MOBILE -> EmailTypeNwDto.OTHER
            Contact.EmailType.OTHER -> EmailTypeNwDto.OTHER
            Contact.EmailType.UNKNOWN -> EmailTypeNwDto.UNKNOWN
        }
    }

    /**
     * WORK_MOBILE and MOBILE both become MOBILE, and all three fax types become FAX.
     */
    private fun toPhoneTypeNwDto(phoneType: Contact.PhoneType): PhoneTypeNwDto {
        return when (phoneType) {
            Contact.PhoneType.HOME -> PhoneTypeNwDto.HOME
            Contact.PhoneType.WORK_MOBILE -> PhoneTypeNwDto.MOBILE
            Contact.PhoneType.MOBILE -> PhoneTypeNwDto.MOBILE
            Contact.PhoneType.WORK -> PhoneTypeNwDto.WORK
            Contact.PhoneType.FAX_OTHER -> PhoneTypeNwDto.FAX
            Contact.PhoneType.FAX_WORK -> PhoneTypeNwDto.FAX
            Contact.PhoneType.FAX_HOME -> PhoneTypeNwDto.FAX
            Contact.PhoneType.OTHER -> PhoneTypeNwDto.OTHER
            Contact.PhoneType.UNKNOWN -> PhoneTypeNwDto.UNKNOWN
        }
    }

    /**
     * Both null and "" map to null, so a blank field gives no key at all.
     */
    private fun nullIfEmpty(value: String?): String? {
        return if (value.isNullOrEmpty()) null else value
    }

    fun toContactNwDto(contact: Contact): ContactNwDto {
        val nameDto = NameNwDto(
            contact.name.first,
            contact.name.last,
            contact.name.middle,
        )

        val nick = nullIfEmpty(contact.nickname)
        val company = nullIfEmpty(contact.organization.company)
        val department = nullIfEmpty(contact.organization.department)
        val jobTitle = nullIfEmpty(contact.organization.jobTitle)
        val comment = nullIfEmpty(contact.comment)

        // A birthday is only sent when both day and month are known
        val birthDateDto = if (contact.birthDate.day != 0 && contact.birthDate.month != 0) {
            BirthDateNwDto(
                contact.birthDate.day,
                contact.birthDate.month,
                contact.birthDate.year
            )
        } else {
            null
        }

        // Phone order is kept.
        val phonesDto = contact.phones.map {
            PhoneNwDto(
                toPhoneTypeNwDto(it.type),
                it.number
            )
        }

        // This list is always non-null, even when empty, so the parser always writes "emails",
        // possibly as an empty array.
        val emailsDto = contact.emails.map {
            EmailNwDto(
                toEmailTypeNwDto(it.type),
                it.address
            )
        }
        // Arguments are positional, so their order must match the ContactNwDto constructor.
        return ContactNwDto(
            nameDto,
            nick,
            company,
            department,
            jobTitle,
            comment,
            birthDateDto,
            phonesDto,
            emailsDto
        )
    }

}
