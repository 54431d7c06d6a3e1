package ru.pelraro.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A contact's phone as the Room contacts database keeps it, in the same table and columns as the
 * OrmLite one (ru.pelraro.domain.Phone). Id 0 gets a new row on insert.
 */
@Entity(tableName = "contact_phone")
data class PhoneEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long,
    @ColumnInfo(name = "type")
    val type: Int,
    @ColumnInfo(name = "phone_number")
    val phoneNumber: String?,
    /** The _id of the contact row the phone belongs to. */
    @ColumnInfo(name = "contact")
    val contact: Long
)
