/*
 * Initializes OfflineCache with the provider's database path and connection source, a list holding
 * only this mail entity's database config, and the entity's name.
 */
package ru.pelraro.search.offline

import ru.pelraro.search.offline.configurator.DatabaseProvider
import ru.pelraro.search.offline.data.EntityInfo
import ru.pelraro.search.offlinecache.OfflineCache

internal object SearchCacheDelegate {

    fun registerEntity(databaseProvider: DatabaseProvider, mailEntityInfo: EntityInfo) {
        OfflineCache.initialize(
            databaseProvider.getDatabasePath(),
            databaseProvider.getConnectionSource(),
            listOf(mailEntityInfo.toDbEntityInfo()),
            mailEntityInfo.entityName
        )
    }

}
