package ru.pelraro.data.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy

/**
 * The writes every Room DAO of the contacts database shares: a row that conflicts with a stored
 * one replaces it.
 */
interface BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(entity: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(entities: List<T>)

    @Delete
    fun delete(entity: T)

    @Delete
    fun delete(entities: List<T>)
}
