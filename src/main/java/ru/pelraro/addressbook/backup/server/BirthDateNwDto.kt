package ru.pelraro.addressbook.backup.server

/** A contact's birthday; the year is 0 where it is not known. */
internal data class BirthDateNwDto(
    val day: Int,
    val month: Int,
    val year: Int
)
