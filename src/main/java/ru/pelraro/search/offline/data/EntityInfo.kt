package ru.pelraro.search.offline.data

import ru.pelraro.search.offlinesearch.DBConfigCreator

data class EntityInfo(
    val entityName: String,
    private val idField: String,
    private val fields: List<DBConfigCreator.FieldInfo>
) {

    /**
     * Maps to a database config with one table named after the entity, keyed only by idField,
     * keeping each field's flags.
     */
    fun toDbEntityInfo(): DBConfigCreator.EntityInfo {
        return DBConfigCreator.EntityInfo(
            entityName,
            listOf(DBConfigCreator.TableInfo(
                entityName,
                listOf(idField),
                fields
            ))
        )
    }

}
