/*
 * An ORMLite entity for one social account of a contact, stored in socials_table_name. The
 * companion holds the table and column names plus the content MIME type built from the provider
 * authority. It also has a projection map that maps each of the five columns to itself.
 */
package ru.pelraro.domain

import android.content.ContentResolver
import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.data.provider.ContactsProvider

@DatabaseTable(tableName = Social.TABLE_NAME)
data class Social(@DatabaseField(columnName = COL_NAME_ID, generatedId = true) var id : Long,
                  @DatabaseField(columnName = COL_NAME_TYPE) var type : String,
                  @DatabaseField(columnName = COL_NAME_ACCOUNT) var account : String?,
                  @DatabaseField(columnName = COL_NAME_DISPLAY_NAME) var displayName : String?,
                  @DatabaseField(columnName = COL_NAME_CONTACT, foreign = true) var contact: Contact = Contact()) : Serializable {
    /**
     * A no-argument constructor for ORMLite, which needs one to instantiate rows while reading
     * from the database.
     */
    constructor() : this(-1L, "", null, null)

    constructor(type: String, account: String?, displayName : String?, contact: Contact) : this(-1, type, account,displayName,  contact)

    companion object {
        const val TABLE_NAME = "socials_table_name"
        const val URI_PART = "contact_socials"
        @JvmField
        val CONTENT_TYPE = "${ContentResolver.CURSOR_DIR_BASE_TYPE}/vnd.${ContactsProvider.authority}.$TABLE_NAME"
        const val COL_NAME_ID = BaseColumns._ID
        const val COL_NAME_TYPE = "social_type"
        const val COL_NAME_ACCOUNT = "social_account"
        const val COL_NAME_DISPLAY_NAME = "social_display_name"
        const val COL_NAME_CONTACT = "social_contact"
        @JvmField
        val PROJECTION_MAP: HashMap<String, String> = HashMap<String, String>().apply {
            put(COL_NAME_ID, COL_NAME_ID)
            put(COL_NAME_TYPE, COL_NAME_TYPE)
            put(COL_NAME_ACCOUNT, COL_NAME_ACCOUNT)
            put(COL_NAME_DISPLAY_NAME, COL_NAME_DISPLAY_NAME)
            put(COL_NAME_CONTACT, COL_NAME_CONTACT)
        }
    }
}
