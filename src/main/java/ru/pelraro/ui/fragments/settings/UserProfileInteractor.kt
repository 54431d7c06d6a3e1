/*
 * Contract between the profile settings screen and its logic: calls start work such as loading
 * profiles, changing a name or avatar, or checking photo permissions. The results come back
 * asynchronously on the DataChannel properties, not as return values.
 */
package ru.pelraro.ui.fragments.settings

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.profile.ChangeAvatarResult
import ru.pelraro.march.channel.DataChannel

interface UserProfileInteractor {

    data class ChangeNameResult(val isSuccess: Boolean, val accountInfo: AccountInfo)
    sealed class LoadState() {
        /**
         * Upload progress; the implementation first posts 0 of 0, before any real sizes are known.
         */
        data class InProgress(val progress: Long, val totalSize: Long) : LoadState()
        object Finished : LoadState()
    }

    fun findFeatureContext()

    fun loadProfiles(login: String?)

    fun cancelLoading()

    val profilesChannel: DataChannel<List<MailboxProfile>>
    val loadStateChannel: DataChannel<LoadState>
    val avatarResultChannel: DataChannel<ChangeAvatarResult>
    val changeNameChannel: DataChannel<ChangeNameResult>
    val avatarSavedChannel: DataChannel<Boolean>
    val photoActionChannel: DataChannel<ChoosePhotoActions>

    fun checkAvatarSourcePermission(action: ChoosePhotoActions)

    fun setUserData(login: String?, key: String, value: String?)
    fun changeAvatar(login: String, filePath: String)
    fun changeName(login: String, valueKey: String, value: String, prevValue: String?)
}
