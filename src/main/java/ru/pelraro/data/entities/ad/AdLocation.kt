/*
 * Describes a placement for advertising as an ORMLite row in the advertising_location table: a
 * type, plus optional lists of included and excluded ids kept as comma-joined text. The public
 * filter and exclude properties convert between that stored text and collections of Long on every
 * access. Companion factories build instances for a folder, a thread or a bare type, and equality
 * rests on type, folder id and the two stored id strings.
 */
package ru.pelraro.data.entities.ad

import android.provider.BaseColumns
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "AdLocation")
@DatabaseTable(tableName = "advertising_location")
class AdLocation : Serializable {

    /**
     * Stored by constant name as text (ENUM_STRING), so renaming a constant changes how existing
     * rows read back.
     */
    enum class Type {
        FOLDER,
        THREAD,
        SPLASH,
        READ,
        SEND,
        MSG_BODY,
        MESSAGE,
        MESSAGEBELOW
    }

    @DatabaseField(columnName = BaseColumns._ID, generatedId = true)
    var id: Long = 0
    /**
     * Has no DatabaseField annotation, so it is not written to the table; forThread also puts a
     * thread id here.
     */
    var folderId: Long? = null
    @DatabaseField(columnName = COL_NAME_TYPE, dataType = DataType.ENUM_STRING, canBeNull = false)
    var type: Type? = null
    @DatabaseField(columnName = COL_NAME_FILTER)
    private var filterIds = ""
    @DatabaseField(columnName = COL_NAME_EXCLUDE)
    private var excludeIds = ""
    /**
     * Not persisted either, and not part of equals or hashCode.
     */
    var name = ""

    /**
     * Setting listOf(3, 7) stores "3,7"; setting null stores an empty string, so the getter then
     * returns an empty list rather than null.
     */
    var filter: Collection<Long>?
        get() = convertFromString(filterIds)
        set(filterId) {
            filterIds = convertToString(filterId)
        }

    var exclude: Collection<Long>?
        get() = convertFromString(excludeIds)
        set(excludeId) {
            excludeIds = convertToString(excludeId)
        }

    private fun convertFromString(str: String): Collection<Long> {
        if (str.isEmpty()) {
            return emptyList()
        }

        // A single non-numeric piece, such as in "3,x", makes the whole result an empty list after
        // a logged warning, not a partial list.
        return str.split(',').let {
            try {
                it.map { it.toLong()  }
            } catch (e: NumberFormatException) {
                LOG.w("Parsing filter failed!", e)
                emptyList()
            }
        }
    }

    private fun convertToString(collection : Collection<Long>?) : String {
        return collection?.joinToString(",") ?: ""
    }

    /**
     * Compares the raw stored strings, so the same ids in another order count as different; id and
     * name are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdLocation
        
        if (filterIds != other.filterIds) return false
        if (excludeIds != other.excludeIds) return false
        if (type != other.type) return false
        if (folderId != other.folderId) return false

        return true
    }

    /**
     * Uses the same four fields as equals, so equal locations get equal hashes.
     */
    override fun hashCode(): Int {
        var result = filterIds.hashCode()
        result = 31 * result + excludeIds.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (folderId?.hashCode() ?: 0)
        return result
    }

    companion object {

        /**
         * Matches the tableName in the DatabaseTable annotation; the column constants are shared
         * with the field annotations above.
         */
        const val TABLE_NAME = "advertising_location"
        const val COL_NAME_TYPE = "type"
        const val COL_NAME_FILTER = "filter"
        const val COL_NAME_EXCLUDE = "exclude"
        private val LOG = Log.getLog(AdLocation::class.java)
        private const val serialVersionUID = 6661248896146545085L

        @JvmStatic
        fun forFolder(folderId: Long): AdLocation {
            return AdLocation().apply {
                type = Type.FOLDER
                this.folderId = folderId
            }
        }

        @JvmStatic
        fun forThread(threadId: Long): AdLocation {
            return AdLocation().apply {
                type = Type.THREAD
                folderId = threadId
            }
        }

        @JvmStatic
        fun withType(type: Type) : AdLocation {
            return AdLocation().apply {
                this.type = type
            }
        }
    }
}
