package ru.pelraro.glasha.domain.models.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import ru.pelraro.glasha.domain.enums.GrantsEnum

@Entity
@TypeConverters()
data class FolderGrantsDbDto(
    @PrimaryKey @ColumnInfo val folderId: Long = 0,
    @ColumnInfo val ownerEmail: String = "",
    @ColumnInfo val account: String? = null,
    @ColumnInfo val grants: List<GrantsEnum> = emptyList()
) {
    companion object
}
