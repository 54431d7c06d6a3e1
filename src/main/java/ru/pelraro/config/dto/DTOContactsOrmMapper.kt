package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOContactsOrmMapper : DTOMapper<String, Configuration.ContactsOrm> {

    /** The ORM is sent by name ("orm_lite", "room"). */
    override fun map(from: String): Configuration.ContactsOrm = Configuration.ContactsOrm.valueOf(from.uppercase())
}
