/*
 * Declares the avatar upload. The outer ApiResult carries an AuthError when the call fails, and
 * the inner Result carries the upload's own ChangeAvatarError.
 */
package ru.pelraro.logic.profile

import ru.pelraro.data.cmd.server.ChangeAvatarCommand
import ru.pelraro.logic.content.ChangeAvatarError
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.mailbox.cmd.Result

/**
 * Uploads a new avatar for an account.
 */
interface AvatarApi {
    suspend fun changeAvatar(
        login: String,
        filePath: String,
        progressObserver: ProgressListener<ChangeAvatarCommand.ProgressData>
    ): ApiResult<Result<Unit, ChangeAvatarError>>
}
