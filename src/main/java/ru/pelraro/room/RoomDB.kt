package ru.pelraro.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import ru.pelraro.glasha.data.dao.FolderGrantsDao
import ru.pelraro.glasha.data.dao.UserGrantsDao
import ru.pelraro.glasha.data.migrations.Migration_1_2
import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto

/**
 * The app's Room database: the access grants of shared folders. Room's generated RoomDB_Impl
 * implements it; one instance serves the process.
 */
@Database(entities = [FolderGrantsDbDto::class, UserGrantsDbDto::class], version = 2, exportSchema = false)
abstract class RoomDB : RoomDatabase() {

    abstract fun getFolderGrantsDao(): FolderGrantsDao

    abstract fun getUserGrantsDao(): UserGrantsDao

    /**
     * Empties both tables in one transaction (the user grants first, as they refer to the folder
     * grants), then gives the freed space back.
     */
    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("DELETE FROM `user_grants`")
            db.execSQL("DELETE FROM `folders_grants`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    companion object {
        private const val DATABASE_NAME = "mail_room.db"

        @Volatile
        private var instance: RoomDB? = null

        @JvmStatic
        fun getInstance(context: Context): RoomDB {
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, RoomDB::class.java, DATABASE_NAME)
                    .addMigrations(Migration_1_2())
                    .build()
                    .also { instance = it }
            }
        }
    }
}
