/*
 * Turns a list of ContactNwDto into a JSON array, one object per contact, in input order. The
 * "name" object and "phones" array are always written. Each optional field is written only when it
 * is non-null.
 */
package ru.pelraro.addressbook.backup.server

import org.json.JSONArray
import org.json.JSONObject

internal class ContactsToJsonParser {
    /**
     * Null optional fields are left out entirely rather than written as JSON null.
     */
    private fun contactToJson(contact: ContactNwDto): JSONObject {
        val json = JSONObject()
        json.put("name", nameToJson(contact.name))
        json.put("phones", phonesToJsonArray(contact.phones))
        contact.nick?.let {
            json.put("nick", it)
        }
        contact.birthDate?.let {
            json.put("birthday", birthDateToJson(it))
        }
        contact.company?.let {
            json.put("company", it)
        }
        contact.department?.let {
            json.put("department", it)
        }
        contact.jobTitle?.let {
            json.put("job_title", it)
        }
        // Only the addresses are written, so the email types in EmailNwDto are dropped here.
        contact.emails?.let {
            json.put("emails", emailsToJsonArray(it))
        }
        contact.comment?.let {
            json.put("comment", it)
        }
        return json
    }

    private fun emailsToJsonArray(emails: List<EmailNwDto>): JSONArray {
        val array = JSONArray()
        emails.forEach { array.put(it.address) }
        return array
    }

    /**
     * The type is written as its jsonName, not as the enum constant name.
     */
    private fun phoneToJson(phone: PhoneNwDto): JSONObject {
        val json = JSONObject()
        json.put("type", phone.type.jsonName)
        json.put("phone", phone.number)
        return json
    }

    private fun phonesToJsonArray(phones: List<PhoneNwDto>): JSONArray {
        val array = JSONArray()
        phones.map { phoneToJson(it) }.forEach { array.put(it) }
        return array
    }

    private fun birthDateToJson(birthDate: BirthDateNwDto): JSONObject {
        val json = JSONObject()
        json.put("day", birthDate.day)
        json.put("month", birthDate.month)
        json.put("year", birthDate.year)
        return json
    }

    /**
     * If a name part is null, org.json's put drops that key instead of storing null.
     */
    private fun nameToJson(name: NameNwDto): JSONObject {
        val json = JSONObject()
        json.put("first", name.first)
        json.put("last", name.last)
        json.put("middle", name.middle)
        return json
    }

    /**
     * An empty input list gives an empty JSON array.
     */
    fun contactsToJsonArray(contacts: List<ContactNwDto>): JSONArray {
        val array = JSONArray()
        contacts.map { contactToJson(it) }.forEach { array.put(it) }
        return array
    }

    companion object
}
