package ru.pelraro.search.offline.configurator

import ru.pelraro.search.offlinesearch.CustomSqliteConnectionSource

/**
 * The mail database that the offline search indexes: its file path and a connection to it.
 */
interface DatabaseProvider {
    fun getDatabasePath(): String

    fun getConnectionSource(): CustomSqliteConnectionSource
}
