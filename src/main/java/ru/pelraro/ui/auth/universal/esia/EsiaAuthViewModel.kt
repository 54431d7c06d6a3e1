/*
 * Connects the ESIA sign-in flow to a CredentialsExchanger and reports progress to a View.
 * onEsiaAuthClicked registers a listener on the exchanger. On success that listener turns progress
 * on and hands the result to proceedSocialAuthFlow. That method passes the token and secret to the
 * exchanger, gathers the logins of valid mailbox profiles, turns progress off and calls
 * startVkAuth. bind mirrors progressState onto the View.
 */
package ru.pelraro.ui.auth.universal.esia

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.EsiaAuthListener
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl
import ru.pelraro.credentialsexchanger.presentation.EsiaAuthCustomTabsHelper
import ru.pelraro.credentialsexchanger.presentation.EsiaAuthResult
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "EsiaAuthViewModel")
@HiltViewModel
class EsiaAuthViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper,
    esiaAuthCustomTabsHelper: EsiaAuthCustomTabsHelper
) :
    ViewModel<EsiaAuthViewModel.View>() {

    interface View {
        fun hideProgress()
        fun showProgress()
    }

    companion object {
        private val log = Log.getLog(EsiaAuthViewModel::class.java)
    }

    /**
     * Built once per view model. The listener set in onEsiaAuthClicked and the calls in
     * proceedSocialAuthFlow all act on this one instance.
     */
    val credentialsExchanger = CredentialsExchanger.Builder()
        .setSocialBindType(CredentialsExchanger.SocialBindType.ESIA)
        .setEsiaAuthCustomTabsHelper(esiaAuthCustomTabsHelper)
        .setUrlProvider(
            UrlProviderImpl(
                "https",
                "account.service.example",
                "cdn.service.example",
                "auth.service.example"
            )
        ).build()

    /**
     * Starts false and becomes true only in the success callback. Only proceedSocialAuthFlow sets
     * it back to false, so an error callback leaves it unchanged.
     */
    val progressState = MutableStateFlow(false)

    /**
     * Each emitted value is forwarded to the View: true calls showProgress and false calls
     * hideProgress.
     */
    override fun bind(consumer: FlowConsumer<View>) {
        consumer.collectFlow(progressState) {
            if (it) showProgress() else hideProgress()
        }
    }

    /**
     * Runs in viewModelScope on the main dispatcher, so progressState and the exchanger calls are
     * touched on the main thread.
     */
    private fun proceedSocialAuthFlow(data: EsiaAuthResult.Success) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // This call runs before the profile list is built, so its work precedes
                // startVkAuth.
                credentialsExchanger.fetchVkCredResponse(data.token, data.secret)

                val profileList = mutableListOf<String>()
                // Only profiles passing isValid with the account manager add a login. For example,
                // three profiles with one valid give a one-element list, and none valid gives an
                // empty list.
                dataManager.allMailboxProfiles.forEach {
                    if (it.isValid(accountManagerWrapper)) {
                        profileList.add(it.getLogin())
                    }
                }

                // Progress is cleared before startVkAuth, so the view does not keep showing it
                // while binding runs.
                progressState.value = false

                // The remaining binding flags keep their default values
                credentialsExchanger.startVkAuth(
                    authorizedEmails = ArrayList(profileList)
                )
            }
        }
    }

    fun onEsiaAuthClicked() {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // Only the listener is registered here; the later callbacks drive the rest of the
                // flow.
                credentialsExchanger.setEsiaAuthListener(
                    object : EsiaAuthListener {
                        // Errors are only logged, so progress and the exchanger are left as they
                        // were.
                        override fun onError(error: String) {
                            log.d("Error while esia auth: $error")
                        }
                        override fun onSuccess(data: EsiaAuthResult.Success) {
                            log.d("Esia get credentials data success")
                            progressState.value = true
                            proceedSocialAuthFlow(data)
                        }
                    }
                )
            }
        }
    }
}
