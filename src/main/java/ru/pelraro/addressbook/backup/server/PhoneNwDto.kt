package ru.pelraro.addressbook.backup.server

/** A phone number of a contact with its kind. */
internal data class PhoneNwDto(
    val type: PhoneTypeNwDto,
    val number: String
)
