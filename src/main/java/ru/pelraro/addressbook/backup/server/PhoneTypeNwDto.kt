package ru.pelraro.addressbook.backup.server

/** The kinds of phone numbers the backup server knows, with the names it uses for them. */
internal enum class PhoneTypeNwDto(val jsonName: String) {
    HOME("home"),
    MOBILE("mobile"),
    WORK("work"),
    FAX("fax"),
    OTHER("other"),
    UNKNOWN("unknown")
}
