/*
 * Turns in-memory descriptions of search entities into one JSON configuration string. The caller
 * fills the nested data classes (entity, then tables, then fields) and passes them to createConfig
 * together with the online result table description. createConfig walks them depth-first with the
 * kotlinx.serialization JSON builder. The output has two top-level keys, "online" and "entities",
 * and its nested objects are keyed by entity, table and field names.
 */
package ru.pelraro.search.offlinesearch

import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

object DBConfigCreator {
    /**
     * Column names of the table that holds online results, written under the keys "table",
     * "query", "id" and "entity" of the "online" object.
     */
    data class OnlineResultTableInfo(
        val tableName: String,
        val queryFieldName: String,
        val idFieldName: String,
        val entityFieldName: String
    )

    data class EntityInfo(
        val name: String,
        val tables: List<TableInfo>
    )

    /**
     * idFields become the "rowid" array in list order, and an empty list still writes an empty
     * array.
     */
    data class TableInfo(
        val name: String,
        val idFields: List<String>,
        val fields: List<FieldInfo>
    )

    /**
     * Each true flag adds one key set to true, and false flags are left out rather than written as
     * false. A default FieldInfo becomes {"need_value":true}, and one with every flag false
     * becomes {}.
     */
    data class FieldInfo(
        val name: String,
        val shouldReturnValue: Boolean = true,
        val shouldReturnSnippet: Boolean = false,
        val shouldUseFts: Boolean = false,
        val shouldUseGrep: Boolean = false,
        val shouldStripHtml: Boolean = false
    )

    fun createConfig(online: OnlineResultTableInfo, entities: List<EntityInfo>): String {
        val result = buildJsonObject {
            putJsonObject("online") {
                put("table", online.tableName)
                put("query", online.queryFieldName)
                put("id", online.idFieldName)
                put("entity", online.entityFieldName)
            }
            putJsonObject("entities") {
                for (entity in entities) {
                    // Entities, tables and fields are keyed by name, so a later item with the same
                    // name replaces the earlier one in the builder's map. An empty entities list
                    // yields "entities": {}.
                    putJsonObject(entity.name) {
                        putJsonObject("tables") {
                            for (table in entity.tables) {
                                putJsonObject(table.name) {
                                    putJsonArray("rowid") {
                                        for (field in table.idFields) {
                                            add(field)
                                        }
                                    }
                                    putJsonObject("fields") {
                                        for (field in table.fields) {
                                            putJsonObject(field.name) {
                                                if (field.shouldReturnValue) {
                                                    put("need_value", true)
                                                }
                                                if (field.shouldReturnSnippet) {
                                                    put("need_snippet", true)
                                                }
                                                if (field.shouldUseFts) {
                                                    put("use_fts", true)
                                                }
                                                if (field.shouldUseGrep) {
                                                    put("use_grep", true)
                                                }
                                                if (field.shouldStripHtml) {
                                                    put("strip_html", true)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * toString renders the built JSON tree as text without pretty-printing.
         */
        return result.toString()
    }
}
