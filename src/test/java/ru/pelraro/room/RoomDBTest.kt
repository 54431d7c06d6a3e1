package ru.pelraro.room

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.glasha.data.repositories.GrantRepoImpl
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.domain.enums.UserPermissionsEnum
import ru.pelraro.glasha.domain.models.business.FolderGrants
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The grants of a shared folder stored through the app's Room database and read back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomDBTest {

    // The database is one per process (RoomDB.getInstance): later tests find none of this one's grants.
    @After
    fun dropGrants() {
        Executors.newSingleThreadExecutor().submit(Callable {
            RoomDB.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()
        }).get(20, TimeUnit.SECONDS)
    }

    @Test
    fun folderGrantsAreStoredAndReadBack() {
        val db = RoomDB.getInstance(RuntimeEnvironment.getApplication())
        val repository = GrantRepoImpl(db.getFolderGrantsDao(), db.getUserGrantsDao())

        // Room refuses queries on the main thread, so the repository is used from another one.
        val grants = Executors.newSingleThreadExecutor().submit(Callable {
            repository.insertOrReplace(listOf(FolderGrants(12L, "owner@mail.example", "user@mail.example",
                listOf(GrantsEnum.WRITE, GrantsEnum.REPLY))))
            repository.getGrants()
        }).get(20, TimeUnit.SECONDS).single()
        assertEquals(12L, grants.folderId)
        assertEquals("owner@mail.example", grants.owner)
        assertEquals(listOf(GrantsEnum.WRITE, GrantsEnum.REPLY), grants.grants)
    }

    @Test
    fun refreshedFolderGrantsKeepTheOwnersPermissions() {
        val db = RoomDB.getInstance(RuntimeEnvironment.getApplication())
        val repository = GrantRepoImpl(db.getFolderGrantsDao(), db.getUserGrantsDao())

        val grants = Executors.newSingleThreadExecutor().submit(Callable {
            repository.insertOrReplace(listOf(FolderGrants(12L, "owner@mail.example", "user@mail.example",
                listOf(GrantsEnum.WRITE))))
            repository.insertOrReplaceUserGrants(listOf(UserGrantsDbDto(12L, "owner@mail.example",
                emptyList(), listOf(UserPermissionsEnum.WRITE))))
            // The folder list comes again, now with one more grant, and no user grants with it.
            repository.insertOrReplace(listOf(FolderGrants(12L, "owner@mail.example", "user@mail.example",
                listOf(GrantsEnum.WRITE, GrantsEnum.REPLY))))
            repository.getGrants()
        }).get(20, TimeUnit.SECONDS).single()
        assertEquals(listOf(GrantsEnum.WRITE, GrantsEnum.REPLY), grants.grants)
        assertEquals(listOf(UserPermissionsEnum.WRITE), grants.permissions)
    }
}
