/*
 * Tests UserProfileManagerImpl.changeAvatar with an AvatarApi that reports one progress step and
 * returns a chosen result. The AvatarStorage only records its calls in storageCalls. Each test can
 * then check both the returned ChangeAvatarResult and which storage steps ran, in what order.
 */
package ru.pelraro.logic.profile

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.data.cmd.server.ChangeAvatarCommand
import ru.pelraro.logic.content.ChangeAvatarError
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.mailbox.cmd.Result

class UserProfileManagerImplTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list.
     */
    private val storageCalls = mutableListOf<String>()

    private val storage = object : AvatarStorage {
        override suspend fun removeTempFile(filePath: String) {
            storageCalls.add("remove $filePath")
        }

        override suspend fun clearAvatarInCache(login: String) {
            storageCalls.add("clear $login")
        }
    }

    private fun avatarApi(result: ApiResult<Result<Unit, ChangeAvatarError>>) = object : AvatarApi {
        override suspend fun changeAvatar(
            login: String,
            filePath: String,
            progressObserver: ProgressListener<ChangeAvatarCommand.ProgressData>
        ): ApiResult<Result<Unit, ChangeAvatarError>> {
            // ProgressData(5, 10) reaches the caller's listener as progress 5, which the first
            // test checks.
            progressObserver.updateProgress(ChangeAvatarCommand.ProgressData(5, 10))
            return result
        }
    }

    private val profileApi = object : UserProfileApi {
        override suspend fun changeName(login: String, firstName: String, lastName: String): ApiResult<Unit> =
            ApiResult.Success(Unit)
    }

    // The upload's progress reaches the caller; a refused photo keeps the cached avatar.
    @Test
    fun refusedAvatarReportsReasonAndKeepsCache() = runBlocking {
        val progress = mutableListOf<Long>()
        val manager = UserProfileManagerImpl(
            avatarApi(ApiResult.Success(Result.failure(ChangeAvatarError.PHOTO_TOO_SMALL))), storage, profileApi)

        val result = manager.changeAvatar("user@mail.example", "/tmp/a.jpg") { progress.add(it.progress) }

        assertEquals(ChangeAvatarResult.PHOTO_TOO_SMALL, result)
        assertEquals(listOf(5L), progress)
        // Only the temp file is removed; with no clear entry, the cached avatar was left as it
        // was.
        assertEquals(listOf("remove /tmp/a.jpg"), storageCalls)
    }

    @Test
    fun uploadedAvatarClearsCachedOne() = runBlocking {
        val manager = UserProfileManagerImpl(avatarApi(ApiResult.Success(Result.success(Unit))), storage, profileApi)

        assertEquals(ChangeAvatarResult.SUCCESS, manager.changeAvatar("user@mail.example", "/tmp/a.jpg") {})
        // The order is fixed: the temp file is removed before the login's cached avatar is
        // cleared.
        assertEquals(listOf("remove /tmp/a.jpg", "clear user@mail.example"), storageCalls)
    }
}
