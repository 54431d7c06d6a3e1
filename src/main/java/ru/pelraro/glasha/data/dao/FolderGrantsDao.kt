package ru.pelraro.glasha.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ru.pelraro.glasha.domain.models.business.GrantsModel
import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto

/** The grants of the shared folders, each joined with what its owner lets this account do. */
@Dao
interface FolderGrantsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(folderGrantsDbDto: FolderGrantsDbDto)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(folderGrantsDbDtoList: List<@JvmWildcard FolderGrantsDbDto>)

    /** Rewrites the stored row of the same id in place; returns 0 when there is none. */
    @Update
    fun update(folderGrantsDbDto: FolderGrantsDbDto): Int

    @Delete
    fun delete(folderGrantsDbDto: FolderGrantsDbDto)

    @Delete
    fun delete(folderGrantsDbDtoList: List<@JvmWildcard FolderGrantsDbDto>)

    @Query("SELECT grant.id AS folderId, grant.grants, grant.owner_email as owner, ug.system_folders as systemFolders, ug.permissions FROM folders_grants AS grant LEFT JOIN user_grants AS ug ON grant.id = ug.id WHERE grant.account = :account")
    fun observeGrantsByAccount(account: String): LiveData<List<GrantsModel>>

    @Query("SELECT grant.id AS folderId, grant.grants, grant.owner_email as owner, ug.system_folders as systemFolders, ug.permissions FROM folders_grants AS grant LEFT JOIN user_grants AS ug ON grant.id = ug.id")
    fun getAllGrants(): List<GrantsModel>
}
