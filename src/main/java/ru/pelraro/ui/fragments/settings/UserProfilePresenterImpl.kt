/*
 * Connects a user profile interactor to the profile screen in both directions. Each presenter
 * method forwards its arguments unchanged to one interactor call. The init block subscribes to six
 * interactor channels and turns each emitted value into one View call. Results therefore never
 * come back as return values: a caller starts an action here and sees its outcome only when the
 * matching channel emits.
 */
package ru.pelraro.ui.fragments.settings

import ru.pelraro.interactor.InteractorFactory

internal class UserProfilePresenterImpl(
    private val view: UserProfilePresenter.View,
    interactorFactory: InteractorFactory
) : UserProfilePresenter {
    /**
     * Created once per presenter from the factory; all methods and all channel subscriptions share
     * this instance.
     */
    private val interactor = interactorFactory.createUserProfileInteractor()

    init {
        interactor.loadStateChannel.observe {
            when (it) {
                // Finished hides the loader while InProgress forwards progress and total size.
                UserProfileInteractor.LoadState.Finished -> view.hideLoader()
                is UserProfileInteractor.LoadState.InProgress -> {
                    view.showUploadProgress(it.progress, it.totalSize)
                }
            }
        }

        interactor.avatarResultChannel.observe {
            view.showAvatarResult(it)
        }

        interactor.changeNameChannel.observe {
            // Both outcomes pass the same accountInfo; only the View method differs by isSuccess.
            when (it.isSuccess) {
                true -> view.showNameChanged(it.accountInfo)
                else -> view.showNameChangeError(it.accountInfo)
            }
        }

        // A saved avatar only hides progress; the change result itself reaches the view through
        // avatarResultChannel.
        interactor.avatarSavedChannel.observe {
            view.hideProgress()
        }

        interactor.photoActionChannel.observe {
            view.showAvatarActions(it)
        }

        interactor.profilesChannel.observe {
            view.showProfiles(it)
        }
    }

    override fun changeProfileValue(
        login: String,
        valueKey: String,
        value: String,
        prevValue: String?
    ) {
        interactor.changeName(login, valueKey, value, prevValue)
    }

    override fun uploadAvatar(login: String, filePath: String) {
        interactor.changeAvatar(login, filePath)
    }

    override fun saveProfileValue(login: String?, key: String, value: String?) {
        interactor.setUserData(login, key, value)
    }

    override fun selectAccount(login: String?) {
        interactor.loadProfiles(login)
    }

    override fun cancelChanges() {
        interactor.cancelLoading()
    }

    /**
     * Delegates to findFeatureContext, not loadProfiles; a profiles list reaches the view only
     * when profilesChannel emits.
     */
    override fun loadProfile() {
        interactor.findFeatureContext()
    }

    /**
     * The choice goes through a permission check first; showAvatarActions runs only when
     * photoActionChannel emits.
     */
    override fun selectAvatarAction(action: ChoosePhotoActions) {
        interactor.checkAvatarSourcePermission(action)
    }
}
