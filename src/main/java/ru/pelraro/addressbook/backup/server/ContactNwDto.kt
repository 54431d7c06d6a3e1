package ru.pelraro.addressbook.backup.server

/**
 * A contact of the address book as the backup server takes it; a null field is not sent.
 */
internal data class ContactNwDto(
    val name: NameNwDto,
    val nick: String?,
    val company: String?,
    val department: String?,
    val jobTitle: String?,
    val comment: String?,
    val birthDate: BirthDateNwDto?,
    val phones: List<PhoneNwDto>,
    val emails: List<EmailNwDto>?
)
