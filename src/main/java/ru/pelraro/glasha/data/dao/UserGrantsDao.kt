package ru.pelraro.glasha.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto

/** What the owners of shared folders let this account do, with their system folders. */
@Dao
interface UserGrantsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(userGrantsDbDto: UserGrantsDbDto)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(userGrantsDbDtoList: List<@JvmWildcard UserGrantsDbDto>)

    @Delete
    fun delete(userGrantsDbDto: UserGrantsDbDto)

    @Delete
    fun delete(userGrantsDbDtoList: List<@JvmWildcard UserGrantsDbDto>)
}
