/*
 * Stores one row per account and sender pair in an ORMLite table. The two columns form a unique
 * combination, so the same pair cannot be saved twice.
 */
package ru.pelraro.data.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = LocalNotificationFilter.TABLE_NAME)
data class LocalNotificationFilter (
        @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
        var account: String = "",
        @DatabaseField(columnName = COL_NAME_SENDER, uniqueCombo = true)
        var senderName: String = ""
) {
    /**
     * Assigned by the database on insert and stays 0 until then.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    var generatedId = 0

    companion object {
        const val TABLE_NAME = "local_notification_filter"
        const val COL_NAME_ACCOUNT = "account"
        const val COL_NAME_SENDER = "sender"
    }
}
