/*
 * Declares the contract between the user profile settings screen and its presenter: the screen
 * forwards profile edits, avatar uploads, account selection, avatar source choice and cancellation
 * through the presenter methods, and the presenter reports results back only through the View
 * callbacks.
 */
package ru.pelraro.ui.fragments.settings

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.profile.ChangeAvatarResult

interface UserProfilePresenter {

    fun changeProfileValue(login: String, valueKey: String, value: String, prevValue: String?)
    fun uploadAvatar(login: String, filePath: String)
    fun saveProfileValue(login: String?, key: String, value: String?)
    fun selectAccount(login: String?)
    fun cancelChanges()
    fun loadProfile()
    fun selectAvatarAction(action: ChoosePhotoActions)

    /**
     * Callbacks the presenter invokes on the screen in response to interactor events.
     */
    interface View {
        fun showAvatarActions(action: ChoosePhotoActions)
        fun showNameChanged(accountInfo: AccountInfo)
        fun showNameChangeError(accountInfo: AccountInfo)
        fun showAvatarResult(result: ChangeAvatarResult)
        fun showUploadProgress(progress: Long, totalSize: Long)
        fun hideProgress()
        fun hideLoader()
        fun showProfiles(profiles: List<MailboxProfile>)
    }
}
