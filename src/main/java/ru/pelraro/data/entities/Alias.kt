/*
 * OrmLite-mapped row that links an alias to an account, stored in the alias table, where each
 * alias value is unique. Equality and hashing cover id, account and alias together, and the nested
 * Builder assembles an instance from those three values.
 */
package ru.pelraro.data.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = Alias.TABLE_NAME)
class Alias : Serializable {

    @DatabaseField(columnName = "_id", generatedId = true)
    var id: Long = 0

    /**
     * Unique and non-null in the table, so inserting a second row with the same alias fails at the
     * database.
     */
    @DatabaseField(canBeNull = false, unique = true, columnName = COL_NAME_ALIAS)
    lateinit var alias: String

    @DatabaseField(canBeNull = false, columnName = COL_NAME_ACCOUNT)
    lateinit var account: String

    /**
     * Both objects must have account and alias assigned, since reading an unset lateinit property
     * throws.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Alias

        if (id != other.id) return false
        if (account != other.account) return false
        if (alias != other.alias) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + account.hashCode()
        result = 31 * result + alias.hashCode()
        return result
    }

    override fun toString(): String {
        return "Alias(id=$id, account=$account, alias='$alias')"
    }

    @Suppress("UNUSED")
    class Builder {

        /**
         * These defaults let build run without every setter being called: the id is 0 and the
         * strings are empty, so a built Alias never has an unset lateinit field.
         */
        private var id: Long = 0
        private var account: String = ""
        private var alias: String = ""

        fun setId(id: Long): Builder {
            this.id = id
            return this
        }

        fun setAccount(account: String): Builder {
            this.account = account
            return this
        }

        fun setAlias(alias: String): Builder {
            this.alias = alias
            return this
        }

        fun build(): Alias {
            val alias = Alias()
            alias.id = id
            alias.account = account
            alias.alias = this.alias
            return alias
        }
    }

    companion object {
        const val TABLE_NAME = "alias"
        const val COL_NAME_ALIAS = "alias"
        const val COL_NAME_ACCOUNT = "account"
        private const val serialVersionUID = 4037705629473298193L
    }
}
