/*
 * Room entity for the user_grants table, keyed by id, holding an owner email with that owner's
 * system folders and user permissions.
 */
package ru.pelraro.glasha.domain.models.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import ru.pelraro.glasha.domain.enums.UserPermissionsEnum
import ru.pelraro.glasha.domain.models.business.SystemFolder

@Entity(tableName = "user_grants")
@TypeConverters
data class UserGrantsDbDto(
    @PrimaryKey @ColumnInfo(name = "id") val id: Long = -1,
    @ColumnInfo(name = "owner_email") val ownerEmail: String = "",
    @ColumnInfo(name = "system_folders") val systemFolders: List<SystemFolder> = emptyList(),
    @ColumnInfo val permissions: List<UserPermissionsEnum> = emptyList()
) {
    companion object
}
