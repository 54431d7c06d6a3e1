/*
 * A view model for the forced VK ID authorization screen. On creation it asks the interactor to
 * load the VK ID email list. While a view is bound, it collects the interactor's auth-state flow
 * and sends each state to exactly one View method. User actions are passed on to the interactor,
 * and the suspending ones run in viewModelScope. A flag set when blocked auth data is shown lets
 * getVKIDEmailsListAgain reload the list once.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.ViewModel

@HiltViewModel
class ForceVKIDAuthViewModel @Inject constructor(
    private val interactor : ForceVKIDAuthInteractor
): ViewModel<ForceVKIDAuthViewModel.View>() {

    /**
     * Set only when a GetBlockedAuthDataState arrives and cleared by the next reload, so each
     * blocked state allows at most one reload.
     */
    private var requireReloadVkIdEmails = false

    init {
        // The return value is ignored; the view model reacts through the states collected in bind.
        viewModelScope.launch {
            interactor.getVKIDEmailsList()
        }
    }

    override fun bind(consumer: FlowConsumer<View>) {
        consumer.collectFlow(interactor.getAuthStates()){ state ->
            when(state){
                is ForceVKIDAuthInteractor.VkIdAuthState.ReadyForLoginState -> {
                    showReadyForLogin(state)
                }
                is ForceVKIDAuthInteractor.VkIdAuthState.ExpiredPreflightTokenGetNewEmailsListState -> {
                    showExpiredTokenEmail(state.email)
                }
                is ForceVKIDAuthInteractor.VkIdAuthState.GetBlockedAuthDataState -> {
                    // The flag is set before the view is called, so a reload the view asks for
                    // from inside showBlockedAuthData already sees it.
                    requireReloadVkIdEmails = true
                    showBlockedAuthData(state)
                }
                is ForceVKIDAuthInteractor.VkIdAuthState.ErrorState -> {
                    showError()
                }
                is ForceVKIDAuthInteractor.VkIdAuthState.NoForceVKIDAuthState -> {
                    showNoForceAuth()
                }
                is ForceVKIDAuthInteractor.VkIdAuthState.VKIDAuthPersonalState -> {
                    showPersonalAuth(state.email)
                }
            }

        }
    }

    fun selectEmail(email: String) {
        interactor.selectEmail(email)
    }

    fun getEmailAuthData(email: String) {
        viewModelScope.launch {
            interactor.getEmailAuthData(email)
        }
    }

    // Reloads the list only after blocked auth data has been shown
    fun getVKIDEmailsListAgain() {
        if (requireReloadVkIdEmails) {
            viewModelScope.launch {
                interactor.getVKIDEmailsList()
            }
            // Cleared right after launching rather than after the load finishes, so a second call
            // while the load is running does not start another one.
            requireReloadVkIdEmails = false
        }
    }

    fun onSkipClick() {
        interactor.skipAuth()
    }

    fun onEmailConfirmed(email: String) {
        interactor.confirmEmail(email)
    }

    interface View {

        fun showPersonalAuth(email: String)

        fun showReadyForLogin(state: ForceVKIDAuthInteractor.VkIdAuthState.ReadyForLoginState)

        fun showExpiredTokenEmail(email: String)

        fun showBlockedAuthData(state: ForceVKIDAuthInteractor.VkIdAuthState.GetBlockedAuthDataState)

        fun showError()

        fun showNoForceAuth()
    }
}
