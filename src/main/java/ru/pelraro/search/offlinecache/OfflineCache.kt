package ru.pelraro.search.offlinecache

import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.search.offlinesearch.CustomSqliteConnectionSource
import ru.pelraro.search.offlinesearch.DBConfigCreator

/**
 * The offline search's state: the database it searches (its path and a connection to it), the
 * entities it indexes (DBConfigCreator's description: tables, id fields, field flags), the name
 * of the entity the app searches, and the results kept per query text.
 */
object OfflineCache {

    @Volatile
    var databasePath: String? = null
        private set

    @Volatile
    var connectionSource: CustomSqliteConnectionSource? = null
        private set

    @Volatile
    var entities: List<DBConfigCreator.EntityInfo> = emptyList()
        private set

    @Volatile
    var entityName: String = ""
        private set

    val queryCache: MutableMap<String, List<Any>> = ConcurrentHashMap()

    fun initialize(
        databasePath: String,
        connectionSource: CustomSqliteConnectionSource,
        entities: List<DBConfigCreator.EntityInfo>,
        entityName: String
    ) {
        this.databasePath = databasePath
        this.connectionSource = connectionSource
        this.entities = entities
        this.entityName = entityName
        queryCache.clear()
    }
}
