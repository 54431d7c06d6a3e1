/*
 * Implements the profile interactor on top of the profile, data, permission and account managers,
 * and posts outcomes to its channels. Name and avatar changes run inside execute. The avatar
 * upload runs in a launched coroutine whose job is kept so that cancelLoading can stop it. Name
 * edits read the untouched half of the name from the account's user data, so both halves reach the
 * profile manager together. Permission checks post the chosen photo action only once its
 * permissions are held.
 */
package ru.pelraro.ui.fragments.settings

import android.accounts.Account
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.profile.ChangeAvatarResult
import ru.pelraro.logic.profile.UserProfileManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.permissions.PermissionManager

class UserProfileInteractorImpl(
    private val userProfileManager: UserProfileManager,
    private val dataManager: DataManager,
    private val permissionManager: PermissionManager,
    private val accountManager: AccountManagerWrapper
) : Interactor(),
    UserProfileInteractor {

    /**
     * Holds only the latest avatar upload; a second changeAvatar call overwrites it, so
     * cancelLoading then stops only the newer one.
     */
    private var loadJob: Job? = null
    /**
     * Built with createStateChannel, unlike the other channels, which use createChannel.
     */
    override val loadStateChannel: DataChannel<UserProfileInteractor.LoadState> = createStateChannel()
    override val avatarResultChannel: DataChannel<ChangeAvatarResult> = createChannel()
    override val changeNameChannel: DataChannel<UserProfileInteractor.ChangeNameResult> =
        createChannel()

    override val avatarSavedChannel: DataChannel<Boolean> = createChannel()
    override val photoActionChannel: DataChannel<ChoosePhotoActions> = createChannel()
    override val profilesChannel: DataChannel<List<MailboxProfile>> = createChannel()

    override fun checkAvatarSourcePermission(action: ChoosePhotoActions) {
        // Permissions that map to no name are dropped, and an action that needs none is posted at
        // once.
        val permissions: Array<String> = Permission.permissionsToNames(action.mPermissions).filterNotNull().toTypedArray()
        if (permissions.isEmpty()) {
            photoActionChannel.post(action)
        } else {
            if (permissionManager.hasPermissions(*permissions)) {
                photoActionChannel.post(action)
            } else {
                // Only the granted branch posts, so if the user denies, no action reaches
                // photoActionChannel.
                permissionManager.request(permissions) {
                    onGranted {
                        photoActionChannel.post(action)
                    }
                }
            }
        }
    }

    override fun setUserData(login: String?, key: String, value: String?) {
        val account = Account(login, "com.my.mail")
        accountManager.setUserData(
            account,
            key,
            value
        );
    }

    override fun loadProfiles(login: String?) {
        // A login gives a one-element list, while null gives all mailbox profiles.
        val profiles = if (login != null) {
            listOf(dataManager.findProfileByLogin(login))
        } else dataManager.mailboxProfiles
        profilesChannel.post(
            profiles
        )
    }

    override fun changeAvatar(login: String, filePath: String) {
        execute {
            loadJob = launch {
                // Posts InProgress(0, 0) before the upload reports any size, so observers see the
                // start.
                publishProgress(0, 0)
                val result =
                    userProfileManager.changeAvatar(
                        login,
                        filePath,
                        progressDelegate = {
                            publishProgress(it.progress, it.totalSize)
                        })
                // Finished is posted before the result, and each goes to its own channel.
                loadStateChannel.post(UserProfileInteractor.LoadState.Finished)
                avatarResultChannel.post(result)
            }
        }
    }

    override fun findFeatureContext() {
        // Only the first mailbox that supports the feature is loaded
        for (profile in dataManager.mailboxProfiles) {
            val mailboxContext = BaseMailboxContext(profile)
            if (mailboxContext.hasFeatures(MailFeature.httpOnlyDelta)) {
                dataManager.loadMailboxInfo(mailboxContext) { call -> onAvatarSavedCallback(this, call) }
                break
            }
        }
    }

    override fun changeName(
        login: String,
        valueKey: String,
        value: String,
        prevValue: String?
    ) {
        val account = Account(login, "com.my.mail")
        // The other half of the name is read from the account and reused as its own previous
        // value. For example, changing the first name to Ann with a stored last name of Lee gives
        // firstName Ann, lastName Lee, prevFirstName prevValue and prevLastName Lee. Any other key
        // returns without posting anything.
        val newInfo = when (valueKey) {
            "account_key_first_name" -> {
                val lastName = accountManager.getUserData(account, "account_key_last_name")
                AccountInfo(
                    login = login,
                    firstName = value,
                    lastName = lastName,
                    prevFirstName = prevValue,
                    prevLastName = lastName
                )

            }
            "account_key_last_name" -> {
                val firstName = accountManager.getUserData(account, "account_key_first_name")
                AccountInfo(
                    login = login,
                    firstName = firstName,
                    lastName = value,
                    prevFirstName = firstName,
                    prevLastName = prevValue
                )
            }
            else -> return
        }
        changeName(newInfo)
    }

    override fun cancelLoading() {
        // Does nothing if no upload was ever started.
        loadJob?.cancel()
    }

    private fun changeName(accountInfo: AccountInfo) {
        execute {
            val result =
                userProfileManager.changeName(accountInfo.login, accountInfo.firstName, accountInfo.lastName)
            // The result carries the AccountInfo, including the previous values, so observers get
            // both the new and the former names.
            changeNameChannel.post(
                UserProfileInteractor.ChangeNameResult(
                    isSuccess = result.isSuccess,
                    accountInfo = accountInfo
                )
            )
        }
    }

    /**
     * Progress values are passed through unchanged from the delegate given to userProfileManager.
     */
    private fun publishProgress(progress: Long, totalSize: Long) {
        loadStateChannel.post(UserProfileInteractor.LoadState.InProgress(progress, totalSize))
    }

    companion object {
        /** The mailbox info of the feature's account is loaded: the saved avatar can be shown. */
        @JvmStatic
        fun onAvatarSavedCallback(interactor: UserProfileInteractorImpl, call: DataManager.Call<*>) {
            interactor.avatarSavedChannel.post(true)
        }
    }
}
