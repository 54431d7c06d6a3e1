package ru.pelraro.addressbook.backup.server

/** The kinds of email addresses the backup server knows. */
internal enum class EmailTypeNwDto {
    HOME,
    WORK,
    OTHER,
    UNKNOWN
}
