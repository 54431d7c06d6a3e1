/*
 * Drives a screen that moves a user onto another account by loading candidate accounts, letting
 * one be chosen and then starting the matching login route. init builds the state and starts
 * loadUsers, which zips a server lookup by token with a refreshed local silent-auth cache, merges
 * them and pre-selects the first user. continueButtonCLick then picks silent auth, password entry,
 * phone validation or a new-account flow from the chosen user and the server's flowType. State is
 * an immutable value replaced through copy, so init must run before anything reads it. All
 * subscriptions share one CompositeDisposable cleared in onDestroy.
 */
package com.vk.auth.ui.odnoklassniki

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.delegates.password.VkNeedPasswordRouter
import com.vk.auth.delegates.validatephone.VkValidatePhoneRouter
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.ui.fastlogin.VkSilentAuthHandler
import com.vk.auth.ui.password.askpassword.VkAskPasswordData
import com.vk.auth.ui.password.askpassword.VkcMigrationPasswordForLoginData
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.core.extensions.addTo
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.dto.auth.FlowType
import com.vk.superapp.api.dto.auth.GetUserInfoByPhone
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException

internal class OdnoklassnikiToVkcPresenter(context: Context, private val view: OdnoklassnikiToVkcContract.View) : OdnoklassnikiToVkcContract.Presenter {

    private val context = context
    private val passwordRouter = VkNeedPasswordRouter(context, null)
    private val phoneRouter = VkValidatePhoneRouter(context, false, null)
    private var disposables = CompositeDisposable()
    /**
     * The loop stops at the first FragmentActivity or at a context that is not a ContextWrapper;
     * if no FragmentActivity is reached, the !! throws while the presenter is being constructed.
     */
    private val silentAuthHandler = run {
        // Unwrap context wrappers until the hosting FragmentActivity is found
        var baseContext = context
        while (baseContext !is FragmentActivity && baseContext is ContextWrapper) {
            baseContext = baseContext.baseContext
        }
        VkSilentAuthHandler((baseContext as? FragmentActivity)!!, createSilentAuthCallback())
    }.apply {
        // The migration callback lets the handler send the user to the password screen with a new
        // sid instead of finishing silent auth.
        setMigrationCallback(createMigrationCallback())
    }

    /**
     * Being lateinit, reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var state: OdnoklassnikiToVkcContract.State

    override fun init(
        fullName: String,
        serviceName: String,
        avatarUrl: String,
        serviceAvatar: Bitmap?,
        sakToken: String
    ) {
        state = OdnoklassnikiToVkcContract.State(
            userInfo = VkcMigrationUserInfo(fullName, serviceName, avatarUrl, serviceAvatar),
            userList = emptyList(),
            sid = null,
            flowType = null,
            sakToken = sakToken,
            maskedPhone = null
        )

        VkClientAuthLib.updateProvidersAmount()

        loadUsers()

        // Bus events let the extended user-list fragment choose a user or ask for login with
        // another phone.
        extendedFragmentBus.events
            .subscribe { handleBusEvent(it) }
            .addTo(disposables)
    }

    override fun onDestroy() {
        disposables.dispose()
    }

    override fun continueButtonCLick() {
        // This needs a chosen user; with an empty user list nothing is ever chosen and first
        // throws NoSuchElementException.
        val userToContinue = state.userList.first { it.chosen }
        // Only users built from the local cache carry silentUser, so the server-side user always
        // falls through to the flowType branch, where null or any other type starts a new account.
        if (userToContinue.silentUser != null) {
            silentAuthHandler.authUser(userToContinue.silentUser, VkAuthMetaInfo.EMPTY)
        } else when (state.flowType) {
            FlowType.PASSWORD -> openPasswordScreen(userToContinue)
            FlowType.VERIFIED_PHONE -> startPhoneValidation()
            else -> view.startNewAccFlow(state.sid)
        }
    }

    override fun getUserListForExtendedFragment(userToDrop: Int): List<UserInfo> {
        // drop skips the first userToDrop entries; a count at or above the list size yields an
        // empty list, and a negative one throws.
        return state.userList.drop(userToDrop)
    }

    override fun loginWithAnotherPhone() {
        RegistrationFunnel.vkcMigrationNewUserScreen()
        view.startNewAccFlow(state.sid)
    }

    //region Phone flow

    private fun startPhoneValidation() {
        val model = VkClientAuthLib.authModel
        // The button spinner is shown on subscribe and hidden in doFinally, which runs after
        // success, error or disposal alike.
        model
            .validatePhone(state.sid, "", voice = false, libverifySupport = model.libverifyInfo.useLibverify)
            .doOnSubscribe { showLoadingOnSubscribe(it) }
            .doFinally { hideButtonLoading() }
            .subscribe({ openPhoneValidation(it) }, { showDetailedLoadError(it) })
            .addTo(disposables)
    }

    private fun showLoadingOnSubscribe(disposable: Disposable) {
        view.showButtonLoading(true)
    }

    private fun hideButtonLoading() {
        view.showButtonLoading(false)
    }

    private fun openPhoneValidation(result: VkAuthValidatePhoneResult) {
        // A missing masked phone becomes an empty string.
        val signUpValidationScreenData = SignUpValidationScreenData.Phone("", state.maskedPhone ?: "", state.sid!!, true)
        val info = VkValidatePhoneRouterInfo(true, signUpValidationScreenData, signUpValidationScreenData.sid, null, VkAuthMetaInfo())
        phoneRouter.openAuthAfterPhoneConfirmation(info)
    }

    //endregion

    //region Load users from server and backend

    override fun loadUsers() {
        view.showLoadingState(state)
        RegistrationFunnel.onVkcMigrationLoading()

        val mainInfoRequest = superappApi.auth
            .getUserInfoByToken(state.sakToken)

        // Turns the callback-based cache refresh into an Observable that emits one list and
        // completes; a null cache is emitted as an empty list.
        val silentAuthCacheRequest = Observable.create<List<SilentAuthInfo>> { emitter ->
            VkClientAuthLib.vkSilentAuthInfoProvider.updateCache {
                val users = VkClientAuthLib.vkSilentAuthInfoProvider.cachedUsers ?: listOf()
                emitter.onNext(users)
                emitter.onComplete()
            }
        }

        // zip pairs the single emission of each source; if either fails, the combined stream fails
        // and handleUsersLoadError runs. Work runs on the io scheduler and results arrive on the
        // main thread for the view.
        Observable.zip(mainInfoRequest, silentAuthCacheRequest) { mainInfo, localUsers ->
            mergeUsers(mainInfo, localUsers)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onUsersLoaded(it) }, { handleUsersLoadError(it) })
            .addTo(disposables)
    }

    private fun mergeUsers(
        mainInfo: GetUserInfoByPhone,
        localUsers: List<SilentAuthInfo>
    ): Pair<GetUserInfoByPhone, List<UserInfo>> {
        val users = mutableListOf<UserInfo>()
        val convertedLocalUsers = OkParserUtils.silentToUsers(localUsers)
        val convertedMainInfo = OkParserUtils.mainInfoToUser(mainInfo)

        // Cached users come first and the server user last; for example two cached accounts plus a
        // profile give three entries and the funnel records (2, 1).
        users.addAll(convertedLocalUsers)
        convertedMainInfo?.let { users.add(it) }

        if (users.isEmpty()) {
            RegistrationFunnel.vkcMigrationNoAccounts(mainInfo.isOldPhone == true)
        } else {
            RegistrationFunnel.vkcMigrationAccountsFound(convertedLocalUsers.size, if (convertedMainInfo != null) 1 else 0)
        }

        return mainInfo to users
    }

    private fun onUsersLoaded(usersValue: Pair<GetUserInfoByPhone, List<UserInfo>>) {
        state = state.copy(
            userList = usersValue.second,
            sid = usersValue.first.sid,
            flowType = usersValue.first.flowType,
            maskedPhone = usersValue.first.maskedPhone
        )
        // Pre-selecting the first user means onUserChosen renders once here and showResult below
        // renders again; an empty list leaves nothing chosen.
        usersValue.second.firstOrNull()?.let { onUserChosen(it) }

        view.showResult(state)
    }

    private fun handleUsersLoadError(e: Throwable) {
        // Error code 1115 from the API goes to the invalid-token view; every other failure,
        // including IOException, shows the generic error state.
        if (e is VKApiExecutionException && e.code == 1115) {
            RegistrationFunnel.vkcMigrationTokenError()
            view.showInvalidTokenError()
        } else {
            RegistrationFunnel.vkcMigrationNetworkError()
            view.showErrorState()
        }
    }

    /**
     * Used only when phone validation fails: the error state is shown, then a message built from
     * the exception.
     */
    private fun showDetailedLoadError(e: Throwable) {
        view.showErrorState()
        val errorMessage = VkAuthErrorsUtils.getDetailedError(context, e)
        view.showError(errorMessage)
    }

    //endregion

    //region Silent auth for choosen user

    private fun createSilentAuthCallback() = object : VkSilentAuthHandler.VkSilentAuthHandlerCallback {
        // All three error callbacks only show a toast; state is left as it was.
        override fun onCommonError(error: Throwable, errorMessage: String) {
            view.showToast(errorMessage)
        }

        override fun onExchangeSilentTokenError(errorMessage: String) {
            view.showToast(errorMessage)
        }

        override fun onNetworkError(error: IOException, errorMessage: String) {
            view.showToast(errorMessage)
        }

        override fun onShowProgress() {
            view.showButtonLoading(true)
        }

        override fun onHideProgress() {
            view.showButtonLoading(false)
        }

        override fun reloadUser() {
            // Reloading repeats the whole server-plus-cache load and re-selects the first user.
            loadUsers()
        }
    }

    private fun createMigrationCallback() = object : VkSilentAuthHandler.VkcMigrationCallback {
        override fun onPasswordRequired(sid: String) {
            // The sid is stored before opening the screen because openPasswordScreen reads it from
            // state.
            state = state.copy(sid = sid)
            openPasswordScreen(state.userList.first { it.chosen })
        }
    }

    //endregion

    //region Password flow

    private fun openPasswordScreen(user: UserInfo) {
        val data = VkcMigrationPasswordForLoginData(
            sid = state.sid.orEmpty(),
            user = VkAskPasswordData.User(
                fullName = user.fullName,
                phone = user.phone,
                avatar = user.avatarUrl
            )
        )
        passwordRouter.openEnterPassword(data)
    }

    //endregion

    private fun handleBusEvent(event: Event) {
        when (event) {
            is Event.ChoseUserEvent -> onUserChosen(event.user)
            is Event.LogInEvent -> loginWithAnotherPhone()
        }
    }

    override fun onUserChosen(user: UserInfo) {
        val userList = state.userList.map {
            // Every entry equal to the given user by == gets chosen = true and all others false,
            // so equal duplicates would all be marked.
            it.copy(chosen = it == user)
        }
        state = state.copy(userList = userList)

        view.showResult(state)
    }

}
