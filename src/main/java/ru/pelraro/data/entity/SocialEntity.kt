package ru.pelraro.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A contact's social account as the Room contacts database keeps it, in the same table and
 * columns as the OrmLite one (ru.pelraro.domain.Social). Id 0 gets a new row on insert.
 */
@Entity(tableName = "socials_table_name")
data class SocialEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long,
    @ColumnInfo(name = "social_type")
    val type: String?,
    @ColumnInfo(name = "social_account")
    val account: String?,
    @ColumnInfo(name = "social_display_name")
    val displayName: String?,
    /** The _id of the contact row the account belongs to. */
    @ColumnInfo(name = "social_contact")
    val contact: Long
)
