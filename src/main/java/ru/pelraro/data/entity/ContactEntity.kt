package ru.pelraro.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One address book contact as the Room contacts database keeps it: the columns of the OrmLite
 * "contact" table (ru.pelraro.domain.Contact), with email and account unique together and the
 * priority indexed. Phones and social accounts live in their own tables.
 */
@Entity(
    tableName = "contact",
    indices = [
        Index(value = ["email", "account"], unique = true),
        Index(value = ["priority"], name = "priority_index")
    ]
)
data class ContactEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long,
    @ColumnInfo(name = "email") val email: String?,
    @ColumnInfo(name = "email_words") val emailWords: String?,
    @ColumnInfo(name = "name") val name: String?,
    @ColumnInfo(name = "lastname") val lastName: String?,
    @ColumnInfo(name = "name_words") val nameWords: String?,
    @ColumnInfo(name = "display_name") val nick: String?,
    @ColumnInfo(name = "priority") val priority: Int,
    @ColumnInfo(name = "_data") val avatarUri: String?,
    @ColumnInfo(name = "account") val account: String?,
    @ColumnInfo(name = "gender") val gender: String?,
    @ColumnInfo(name = "company") val company: String?,
    @ColumnInfo(name = "job_title") val jobTitle: String?,
    @ColumnInfo(name = "boss") val boss: String?,
    @ColumnInfo(name = "address") val address: String?,
    @ColumnInfo(name = "comment") val comment: String?,
    @ColumnInfo(name = "birthday") val birthday: String?,
    @ColumnInfo(name = "labels") val labels: String?,
    @ColumnInfo(name = "server_id") val serverId: String?
)
