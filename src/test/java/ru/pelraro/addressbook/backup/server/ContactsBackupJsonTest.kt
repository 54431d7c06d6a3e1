/*
 * Checks the backup path from a system address book contact to server JSON. The contact is mapped
 * into a network DTO by DomainAndServerContactMapper. ContactsToJsonParser then writes a JSON
 * array, and the test inspects its first object field by field.
 */
package ru.pelraro.addressbook.backup.server

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import ru.pelraro.systemaddressbook.model.Contact

/**
 * A contact of the system address book as the backup sends it: merged phone kinds, empty fields
 * left out, a birthday only with day and month.
 */
class ContactsBackupJsonTest {

    @Test
    fun contactBecomesBackupJson() {
        // The blank strings and the zero in the birth date are inputs that the last three
        // assertions expect to be dropped from the JSON, not written as empty values.
        val contact = Contact(
            7L,
            Contact.Name("Anna", "Ivanova", ""),
            Contact.BirthDate(0, 5, 1990),
            Contact.Organization("Acme", "", ""),
            "",
            "friend",
            arrayListOf(Contact.Phone("+100", Contact.PhoneType.WORK_MOBILE), Contact.Phone("+200", Contact.PhoneType.FAX_HOME)),
            arrayListOf(Contact.Email("anna@mail.example", Contact.EmailType.MOBILE))
        )

        val json = ContactsToJsonParser()
            .contactsToJsonArray(listOf(DomainAndServerContactMapper.toContactNwDto(contact)))
            .getJSONObject(0)

        assertEquals("Anna", json.getJSONObject("name").getString("first"))
        // A WORK_MOBILE phone is expected as plain "mobile" and a FAX_HOME phone as plain "fax",
        // in the order the phones were given.
        assertEquals("mobile", json.getJSONArray("phones").getJSONObject(0).getString("type"))
        assertEquals("fax", json.getJSONArray("phones").getJSONObject(1).getString("type"))
        // Emails are expected as bare strings, with no type written.
        assertEquals("anna@mail.example", json.getJSONArray("emails").getString(0))
        assertEquals("Acme", json.getString("company"))
        assertEquals("friend", json.getString("comment"))
        // Blank fields must be missing keys, not empty strings.
        assertFalse(json.has("nick"))
        assertFalse(json.has("department"))
        assertFalse(json.has("birthday"))
    }
}
