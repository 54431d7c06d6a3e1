/*
 * Keeps one shared Room database for contacts, phones and socials, stored in mail_contacts_v2.db,
 * with a DAO accessor per table. getDatabase builds it on the first call and returns that same
 * instance afterwards.
 */
package ru.pelraro.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import ru.pelraro.data.dao.PhoneDao
import ru.pelraro.data.dao.RoomContactDao
import ru.pelraro.data.dao.SocialDao
import ru.pelraro.data.entity.ContactEntity
import ru.pelraro.data.entity.PhoneEntity
import ru.pelraro.data.entity.SocialEntity

@Database(
    entities = [
        ContactEntity::class,
        PhoneEntity::class,
        SocialEntity::class
    ],
    version = 2,
    exportSchema = false
)
abstract class ContactsRoomDb : RoomDatabase() {

    abstract fun getRoomContactDao(): RoomContactDao
    abstract fun getPhoneDao(): PhoneDao
    abstract fun getSocialDao(): SocialDao

    companion object {

        /**
         * Volatile so that a thread reading a non-null value outside the lock sees the fully built
         * database.
         */
        @Volatile
        private var instance: ContactsRoomDb? = null

        private fun setInstance(db: ContactsRoomDb?) {
            instance = db
        }

        private fun getInstance(): ContactsRoomDb? {
            return instance
        }

        private fun buildDatabase(context: Context) {
            setInstance(
                Room.databaseBuilder(
                    context,
                    ContactsRoomDb::class.java,
                    "mail_contacts_v2.db"
                ).build()
            )
        }

        /**
         * The outer check skips the lock once the database is built, and the inner check stops two
         * threads that both saw null from building it twice. Contexts passed by later callers are
         * ignored.
         */
        fun getDatabase(context: Context): ContactsRoomDb {
            if (getInstance() == null) {
                synchronized(ContactsRoomDb::class.java) {
                    if (getInstance() == null) {
                        buildDatabase(context)
                    }
                }
            }
            return getInstance()!!
        }
    }
}
