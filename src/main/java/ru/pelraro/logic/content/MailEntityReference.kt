/*
 * An ORMLite row that links an account, a container and a mail entity to a sort token. All six
 * non-id columns form one unique combination, so the same reference cannot be stored twice. The
 * generated id stays out of equals, hashCode and the Identifier key, and getId/setId expose
 * sortToken instead.
 */
package ru.pelraro.logic.content

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ru.pelraro.data.entities.Identifier

@DatabaseTable(tableName = "mail_entity_reference")
public class MailEntityReference(
    @DatabaseField(columnName = "id", generatedId = true)
    var generatedId: Int = 0,

    @DatabaseField(
        columnName = "account",
        uniqueCombo = true
    )
    var accountName: String = "",

    @DatabaseField(
        columnName = "container_type",
        uniqueCombo = true,
        dataType = DataType.ENUM_STRING
    )
    var containerType: MailEntityContainerType = MailEntityContainerType.FOLDER,

    @DatabaseField(
        columnName = "container_id",
        uniqueCombo = true
    )
    var containerId: String = "",

    @DatabaseField(
        columnName = "entity_type",
        uniqueCombo = true,
        dataType = DataType.ENUM_STRING
    )
    var entityType: MailEntityType = MailEntityType.MESSAGE,

    @DatabaseField(
        columnName = "entity_id",
        uniqueCombo = true
    )
    var entityId: String = "",

    @DatabaseField(
        columnName = "sort_token",
        uniqueCombo = true
    )
    var sortToken: String = ""
) : Identifier<String> {

    /**
     * The Identifier id is sortToken, not generatedId, so the database key and the identity key
     * are different values.
     */
    override fun getId(): String {
        return sortToken
    }

    /**
     * Setting the id overwrites the sort token, which is part of the unique combination and of
     * equality.
     */
    override fun setId(id: String) {
        sortToken = id
    }

    // generatedId не участвует в сравнении и в хеше
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MailEntityReference) return false
        if (accountName != other.accountName) return false
        if (containerType != other.containerType) return false
        if (containerId != other.containerId) return false
        if (entityType != other.entityType) return false
        if (entityId != other.entityId) return false
        if (sortToken != other.sortToken) return false
        return true
    }

    /**
     * Combines the same six fields as equals, so rows that differ only in generatedId hash alike.
     * Because these fields are vars, changing one while the object sits in a hash set or map makes
     * it unfindable.
     */
    override fun hashCode(): Int {
        return ((((accountName.hashCode() * 31 + containerType.hashCode()) * 31 + containerId.hashCode()) * 31 +
                entityType.hashCode()) * 31 + entityId.hashCode()) * 31 + sortToken.hashCode()
    }

    override fun toString(): String {
        return "MailEntityReference(generatedId=$generatedId, accountName=$accountName, containerType=$containerType, " +
                "containerId=$containerId, entityType=$entityType, entityId=$entityId, sortToken=$sortToken)"
    }

    public companion object
}
