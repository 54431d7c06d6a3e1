/*
 * Checks FolderGrantsManager on one shared folder whose owner allows only replying and forwarding,
 * with the manager's state set through init from a GrantRepository and an account. The fake
 * repository answers observeGrants with a LiveData that holds the account's grants, so the manager
 * has them once the main looper has run. The asserts then cover grant checks on shared and own
 * folders, the spam and archive folders the grant names, and the owner's address.
 */
package ru.pelraro.glasha.utils

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.domain.enums.UserPermissionsEnum
import ru.pelraro.glasha.domain.models.business.FolderGrants
import ru.pelraro.glasha.domain.models.business.GrantsModel
import ru.pelraro.glasha.domain.models.business.SystemFolder
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FolderGrantsManagerTest {

    /**
     * Repository fake keyed by account: an unknown account observes an empty list, getGrants
     * flattens the grants of every account, and writes are ignored.
     */
    private class Grants(private val byAccount: Map<String, List<GrantsModel>>) : GrantRepository {
        override fun insertOrReplaceUserGrants(items: List<UserGrantsDbDto>) {}
        override fun insertOrReplace(items: List<FolderGrants>) {}
        override fun observeGrants(account: String): LiveData<List<GrantsModel>> =
            MutableLiveData(byAccount[account].orEmpty())
        override fun getGrants(): List<GrantsModel> = byAccount.values.flatten()
    }

    @Test
    fun aSharedFolderAllowsOnlyWhatItsOwnerGrantsAndOwnFoldersAllowEverything() {
        val shared = GrantsModel(
            folderId = 42,
            owner = "boss@mail.example",
            grants = listOf(GrantsEnum.REPLY, GrantsEnum.FORWARD),
            systemFolders = listOf(SystemFolder("spam", 43), SystemFolder("archive", 44)),
            permissions = listOf(UserPermissionsEnum.WRITE)
        )
        FolderGrantsManager.init(Grants(mapOf("me@mail.example" to listOf(shared))), "me@mail.example")
        // Idling the main looper lets the LiveData deliver the grants before any check runs.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(FolderGrantsManager.hasGrant(42, GrantsEnum.REPLY))
        assertFalse(FolderGrantsManager.hasGrant(42, GrantsEnum.REMOVE))
        // Folder 1 has no grant entry, yet MOVE fails for the pair because folder 42 lacks it; one
        // restricted folder is enough to fail allHaveGrant, while folder 1 alone still allows even
        // REMOVE.
        assertFalse(FolderGrantsManager.allHaveGrant(listOf(1L, 42L), GrantsEnum.MOVE))
        assertTrue(FolderGrantsManager.hasGrant(1, GrantsEnum.REMOVE))
        assertTrue(FolderGrantsManager.isRestrictedFolder(42))
        assertFalse(FolderGrantsManager.isRestrictedFolder(1))
        assertEquals(listOf(shared), FolderGrantsManager.getGrants())

        assertTrue(FolderGrantsManager.isSpam(43))
        // 44 is the archive named by the shared folder's grant, so the default 500010 is not
        // returned.
        assertEquals(44L, FolderGrantsManager.getArchiveFolderIdOrDefault(42, 500010L))
        assertEquals(listOf("boss@mail.example"), FolderGrantsManager.getBossEmailAddresses())
    }
}
