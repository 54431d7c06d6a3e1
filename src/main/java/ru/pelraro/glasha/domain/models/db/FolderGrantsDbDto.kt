/*
 * Room entity for the folders_grants table: one row per folder id, holding the owner email, an
 * optional account and the list of grants on that folder.
 */
package ru.pelraro.glasha.domain.models.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import ru.pelraro.glasha.domain.enums.GrantsEnum

@Entity(tableName = "folders_grants")
@TypeConverters()
data class FolderGrantsDbDto(
    @PrimaryKey @ColumnInfo(name = "id") val id: Long = 0,
    @ColumnInfo(name = "owner_email") val ownerEmail: String = "",
    @ColumnInfo val account: String? = null,
    @ColumnInfo val grants: List<GrantsEnum> = emptyList()
) {
    companion object
}
