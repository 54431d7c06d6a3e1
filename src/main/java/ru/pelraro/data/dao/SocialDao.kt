package ru.pelraro.data.dao

import androidx.room.Dao
import ru.pelraro.data.entity.SocialEntity

/**
 * Writes the contacts' social accounts of the Room contacts database.
 */
@Dao
interface SocialDao : BaseDao<SocialEntity>
