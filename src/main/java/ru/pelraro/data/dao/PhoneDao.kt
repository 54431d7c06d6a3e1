package ru.pelraro.data.dao

import androidx.room.Dao
import ru.pelraro.data.entity.PhoneEntity

/**
 * Writes the contacts' phones of the Room contacts database.
 */
@Dao
interface PhoneDao : BaseDao<PhoneEntity>
