package ru.pelraro.addressbook.backup.server

/** An email address of a contact with its kind. */
internal data class EmailNwDto(
    val type: EmailTypeNwDto,
    val address: String
)
