/*
 * Exposes grant data by registering a GrantRepository with the locator that is backed by the Room
 * database's folder-grant and user-grant DAOs.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.glasha.data.repositories.GrantRepoImpl
import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.room.RoomDB
import ru.pelraro.utils.Locator

class SetUpRoom : SetUp {

    companion object {
        @JvmStatic
        fun buildGrantRepository(db: RoomDB): GrantRepoImpl {
            // The companion function can build the repository from any RoomDB instance.
            return GrantRepoImpl(db.getFolderGrantsDao(), db.getUserGrantsDao())
        }
    }

    override fun setUp(app: MailApplication) {
        // The database instance is obtained during setup, but the repository itself is only built
        // when the registered lambda is invoked.
        val db = RoomDB.getInstance(app)
        Locator.from(app).registerLazy(
            GrantRepository::class.java, { buildGrantRepository(db) }
        )
    }
}
