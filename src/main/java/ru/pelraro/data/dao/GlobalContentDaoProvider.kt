/*
 * Hands out an ORMLite DAO for any entity class from the database helper built with the shared
 * DatabaseConfig. If creating it fails with SQLException, it returns null instead of throwing, so
 * callers must handle null.
 */
package ru.pelraro.data.dao

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import kotlin.jvm.JvmStatic
import ru.pelraro.database.DatabaseConfig

object GlobalContentDaoProvider {

    @JvmStatic
    fun <T, ID> getDao(context: Context?, entityClass: Class<T>?): Dao<T, ID>? {
        return try {
            OrmContentProvider.getDataBaseHelper(context, DatabaseConfig.getConfig())
                    .getDao(entityClass)
        } catch (e: SQLException) {
            e.printStackTrace()
            null
        }
    }
}
