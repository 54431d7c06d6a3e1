package ru.pelraro.glasha.domain.models.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import ru.pelraro.glasha.domain.enums.UserPermissionsEnum
import ru.pelraro.glasha.domain.models.business.SystemFolder

@Entity
@TypeConverters
data class UserGrantsDbDto(
    @PrimaryKey @ColumnInfo val rootId: Long = -1,
    @ColumnInfo val ownerEmail: String = "",
    @ColumnInfo val folders: List<SystemFolder> = emptyList(),
    @ColumnInfo val permissions: List<UserPermissionsEnum> = emptyList()
) {
    companion object
}
