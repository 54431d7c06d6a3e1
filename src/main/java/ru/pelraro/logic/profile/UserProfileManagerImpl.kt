package ru.pelraro.logic.profile

import ru.pelraro.data.cmd.server.ChangeAvatarCommand
import ru.pelraro.logic.processors.auth.AuthError
import ru.pelraro.logic.content.ChangeAvatarError
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.mailbox.cmd.Result

/**
 * Uploads the avatar through the avatar API, then drops the temporary image and the account's
 * cached avatar so the new one is loaded; the name goes through the profile API.
 */
class UserProfileManagerImpl(
    private val avatarApi: AvatarApi,
    private val avatarStorage: AvatarStorage,
    private val userProfileApi: UserProfileApi
) : UserProfileManager {

    override suspend fun changeAvatar(
        login: String,
        filePath: String,
        progressDelegate: (ChangeAvatarCommand.ProgressData) -> Unit
    ): ChangeAvatarResult {
        // AvatarProgressListener is a raw listener that always gets the upload's ProgressData.
        @Suppress("UNCHECKED_CAST")
        val progressListener = AvatarProgressListener(progressDelegate) as ProgressListener<ChangeAvatarCommand.ProgressData>
        val apiResult = avatarApi.changeAvatar(login, filePath, progressListener)
        // The temporary file is no longer needed whatever the outcome.
        avatarStorage.removeTempFile(filePath)
        val result = when (apiResult) {
            is ApiResult.Failure -> ChangeAvatarResult.CONNECTION_ERROR
            is ApiResult.Success -> when (val commandResult = apiResult.data) {
                is Result.Success -> ChangeAvatarResult.SUCCESS
                is Result.Failure -> toChangeAvatarResult(commandResult.error)
                else -> ChangeAvatarResult.UNKNOWN_ERROR
            }
        }
        if (result == ChangeAvatarResult.SUCCESS) {
            avatarStorage.clearAvatarInCache(login)
        }
        return result
    }

    /** A half of the name that the account does not hold is sent empty. */
    override suspend fun changeName(login: String, firstName: String?, lastName: String?): Result<Unit, AuthError> =
        when (val apiResult = userProfileApi.changeName(login, firstName.orEmpty(), lastName.orEmpty())) {
            is ApiResult.Success -> Result.success(Unit)
            is ApiResult.Failure -> Result.failure(apiResult.error)
        }

    private fun toChangeAvatarResult(error: ChangeAvatarError?): ChangeAvatarResult = when (error) {
        ChangeAvatarError.NO_IMAGES_SEND -> ChangeAvatarResult.NO_IMAGES_SEND
        ChangeAvatarError.AVATAR_FILE_SIZE_LIMIT_EXCEEDED -> ChangeAvatarResult.AVATAR_FILE_SIZE_LIMIT_EXCEEDED
        ChangeAvatarError.AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED -> ChangeAvatarResult.AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED
        ChangeAvatarError.PHOTO_TOO_SMALL -> ChangeAvatarResult.PHOTO_TOO_SMALL
        ChangeAvatarError.UNKNOWN_FORMAT -> ChangeAvatarResult.UNKNOWN_FORMAT
        else -> ChangeAvatarResult.UNKNOWN_ERROR
    }

    companion object {
        /** Hands one progress report of the upload to the caller's delegate. */
        @JvmStatic
        fun onAvatarProgress(
            callback: (ChangeAvatarCommand.ProgressData) -> Unit,
            progressData: ChangeAvatarCommand.ProgressData
        ) {
            callback(progressData)
        }
    }
}
