package ru.pelraro.data.entity

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A contact of the phone's own address book as the contacts backup keeps it (OrmLite table
 * "system_contact"). Phones and emails are each one string; DomainAndDatabaseContactMapper says
 * how they are joined.
 */
@DatabaseTable(tableName = SystemContactEntity.TABLE_NAME)
data class SystemContactEntity(
    @DatabaseField(columnName = "book_id", id = true) var bookId: Long = 0,
    @DatabaseField(columnName = "first_name") var firstName: String = "",
    @DatabaseField(columnName = "last_name") var lastName: String = "",
    @DatabaseField(columnName = "middle_name") var middleName: String = "",
    @DatabaseField(columnName = "birth_day") var birthDay: Int = 0,
    @DatabaseField(columnName = "birth_month") var birthMonth: Int = 0,
    @DatabaseField(columnName = "birth_year") var birthYear: Int = 0,
    @DatabaseField(columnName = "nickname") var nickname: String = "",
    @DatabaseField(columnName = "company") var company: String = "",
    @DatabaseField(columnName = "department") var department: String = "",
    @DatabaseField(columnName = "job_title") var jobTitle: String = "",
    @DatabaseField(columnName = "comment") var comment: String = "",
    @DatabaseField(columnName = "phones") var phones: String = "",
    @DatabaseField(columnName = "emails") var emails: String = ""
) {
    companion object {
        const val TABLE_NAME = "system_contact"
    }
}
