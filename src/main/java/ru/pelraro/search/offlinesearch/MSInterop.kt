package ru.pelraro.search.offlinesearch

import com.j256.ormlite.field.FieldType
import com.j256.ormlite.field.SqlType
import com.j256.ormlite.stmt.StatementBuilder
import com.j256.ormlite.support.DatabaseConnection
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.search.offlinecache.OfflineCache

/**
 * The offline search engine. The app's engine was a native library; this one searches the mail
 * database itself with SQL over the entity that OfflineCache describes: every word of the query
 * must occur (case-insensitively, as a substring) in one of the fields flagged for full-text
 * search or grep; numeric conditions keep values in their range (in one of the ranges of a field's
 * conditions, such as the folders searched), category conditions keep equal
 * (or containing) values, or drop them when excluding. Values are bound as parameters; field names
 * come from the entity description, and an order that is not a list of plain column names (each
 * optionally ASC or DESC) is ignored.
 */
object MSInterop {

    /** Told when the index changed. */
    val callbacks: MutableList<EventCallback> = CopyOnWriteArrayList()

    private val ORDER_PATTERN = Regex("^\\s*[A-Za-z_][A-Za-z0-9_]*(\\s+(ASC|DESC|asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_]*(\\s+(ASC|DESC|asc|desc))?)*\\s*$")

    /** Runs the query on the app's entity; throws when the engine is not initialized or the query fails. */
    fun query(request: Request): Response {
        val connectionSource = checkNotNull(OfflineCache.connectionSource) { "Offline search is not initialized" }
        val entityName = OfflineCache.entityName
        val entity = OfflineCache.entities.firstOrNull { it.name == entityName }
            ?: error("No entity $entityName in the offline search")
        val docs = mutableListOf<Response.Document>()
        for (table in entity.tables) {
            if (docs.size >= request.limit) break
            val connection = connectionSource.getReadOnlyConnection(table.name)
            try {
                docs += queryTable(connection, entityName, table, request, request.limit - docs.size)
            } finally {
                connectionSource.releaseConnection(connection)
            }
        }
        return Response(docs)
    }

    private fun queryTable(
        connection: DatabaseConnection,
        entityName: String,
        table: DBConfigCreator.TableInfo,
        request: Request,
        limit: Int
    ): List<Response.Document> {
        val columns = (table.idFields + table.fields.filter { it.shouldReturnValue }.map { it.name }).distinct()
        val textFields = table.fields.filter { it.shouldUseFts || it.shouldUseGrep }.map { it.name }
        val where = mutableListOf<String>()
        val args = mutableListOf<Pair<Any, SqlType>>()

        val words = request.query.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isNotEmpty() && textFields.isNotEmpty()) {
            for (word in words) {
                where += textFields.joinToString(" OR ", "(", ")") { "${quote(it)} LIKE ? ESCAPE '\\'" }
                repeat(textFields.size) { args += ("%" + escapeLike(word.lowercase()) + "%") to SqlType.STRING }
            }
        }
        for ((field, conditions) in request.numericFilters.groupBy { it.fieldName }) {
            where += conditions.joinToString(" OR ", "(", ")") { "${quote(field)} BETWEEN ? AND ?" }
            conditions.forEach { args += it.start to SqlType.LONG; args += it.end to SqlType.LONG }
        }
        for (condition in request.categoryFilters) {
            val test = if (condition.contains) {
                args += ("%" + escapeLike(condition.value) + "%") to SqlType.STRING
                "${quote(condition.fieldName)} LIKE ? ESCAPE '\\'"
            } else {
                args += condition.value to SqlType.STRING
                "${quote(condition.fieldName)} = ?"
            }
            where += if (condition.exclude) "NOT ($test)" else test
        }

        val sql = StringBuilder("SELECT ")
            .append(columns.joinToString(", ") { quote(it) })
            .append(" FROM ").append(quote(table.name))
        if (where.isNotEmpty()) sql.append(" WHERE ").append(where.joinToString(" AND "))
        if (request.orderByFields.matches(ORDER_PATTERN)) sql.append(" ORDER BY ").append(request.orderByFields)
        sql.append(" LIMIT ").append(limit.coerceAtLeast(0))

        val statement = connection.compileStatement(
            sql.toString(), StatementBuilder.StatementType.SELECT, arrayOf<FieldType>(),
            DatabaseConnection.DEFAULT_RESULT_FLAGS, false
        )
        try {
            args.forEachIndexed { index, (value, type) -> statement.setObject(index, value, type) }
            val results = statement.runQuery(null)
            try {
                val docs = mutableListOf<Response.Document>()
                val names = results.columnNames
                // The results stand on their first row already: first() tells whether there is one.
                var hasRow = results.first()
                while (hasRow) {
                    val fields = mutableMapOf<String, String>()
                    for (i in names.indices) {
                        results.getString(i)?.let { fields[names[i]] = it }
                    }
                    docs += Response.Document(entityName, fields)
                    hasRow = results.next()
                }
                return docs
            } finally {
                results.closeQuietly()
            }
        } finally {
            statement.closeQuietly()
        }
    }

    private fun quote(name: String): String = "\"" + name.replace("\"", "\"\"") + "\""

    private fun escapeLike(value: String): String =
        value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")
}
