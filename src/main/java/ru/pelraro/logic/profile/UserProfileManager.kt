/*
 * Declares the profile edits: an avatar upload that reports progress through a callback and ends
 * in a ChangeAvatarResult, and a name change.
 */
package ru.pelraro.logic.profile

import ru.pelraro.data.cmd.server.ChangeAvatarCommand
import ru.pelraro.logic.processors.auth.AuthError
import ru.pelraro.mailbox.cmd.Result

/**
 * Changes the account's avatar and name on the server.
 */
interface UserProfileManager {

    suspend fun changeAvatar(
        login: String,
        filePath: String,
        progressDelegate: (ChangeAvatarCommand.ProgressData) -> Unit
    ): ChangeAvatarResult

    /**
     * Either half of the name may be null; UserProfileManagerImpl sends a null half as empty.
     */
    suspend fun changeName(login: String, firstName: String?, lastName: String?): Result<Unit, AuthError>
}
