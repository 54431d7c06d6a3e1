package ru.pelraro.addressbook.backup.server

/** The parts of a contact's name as the backup server takes them. */
internal data class NameNwDto(
    val first: String,
    val last: String,
    val middle: String
)
