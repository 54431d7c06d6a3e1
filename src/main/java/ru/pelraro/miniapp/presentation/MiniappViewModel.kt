/*
 * Authorizes the user, then loads and opens a single mini app. onDataSet starts authorization, and
 * the AUTHORIZED status triggers loadApp on the miniapp interactor. That interactor's display flow
 * then opens the app or the url, and its error flow closes the screen with a message. Both
 * interactor flows start as null, and the null checks skip those initial values. onCleared cancels
 * both interactors.
 */
package ru.pelraro.miniapp.presentation

import com.vk.superapp.api.dto.app.WebApiApplication
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.miniapp.MiniappAnalytics
import ru.pelraro.miniapp.R
import ru.pelraro.miniapp.interaction.VkAuthInteractor
import ru.pelraro.miniapp.interaction.VkAuthInteractor.AuthStatus
import ru.pelraro.miniapp.interaction.VkMiniappInteractor
import ru.pelraro.util.log.Log

@HiltViewModel
class MiniappViewModel @Inject constructor(
    private val vkAuthInteractor: VkAuthInteractor,
    private val vkMiniappInteractor: VkMiniappInteractor,
    private val analytics: MiniappAnalytics
) : ViewModelWithData<MiniappViewModel.View, String>() {

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.collectFlow(vkAuthInteractor.authStatus()) { authStatus ->
            when (authStatus) {
                AuthStatus.GETTING -> log.d("MiniappViewModel", "onGettingAuth")

                AuthStatus.AUTHORIZED -> {
                    log.d("MiniappViewModel", "onAuthorized")
                    // Loading waits for authorization; each AUTHORIZED emission calls loadApp
                    // again.
                    vkMiniappInteractor.loadApp()
                }

                AuthStatus.UNAUTHORIZED -> {
                    log.d("MiniappViewModel", "onUnauthorized")
                    showUnauthorized()
                }

                AuthStatus.DENIED -> {
                    log.d("MiniappViewModel", "onDeniedAuth")
                    showMessage(R.string.miniapp_auth_denied)
                    close()
                }

                AuthStatus.CANCELED -> {
                    log.d("MiniappViewModel", "onCanceledAuth")
                    close()
                }
            }
        }
        consumer.collectFlow(vkMiniappInteractor.getDisplayData()) { data ->
            if (data != null) {
                hideProgress()
                when (data) {
                    is VkMiniappInteractor.DisplayData.App -> {
                        openApp(data.app, data.url)
                    }
                    is VkMiniappInteractor.DisplayData.Url -> {
                        openUrl(data.url)
                    }
                }
                // Reported for both the resolved-app and the direct-url cases.
                analytics.miniappShown()
            }
        }
        consumer.collectFlow(vkMiniappInteractor.getErrorData()) { error ->
            if (error != null) {
                showMessage(R.string.miniapp_load_error)
                close()
            }
        }
    }

    override fun onDataSet(data: String) {
        execute { vkAuthInteractor.authorize(data) }
    }

    override fun onCleared() {
        // Both interactors are cancelled, so neither an auth request nor an app resolve outlives
        // the ViewModel.
        vkAuthInteractor.cancel()
        vkMiniappInteractor.cancel()
    }

    /**
     * Adds the two open calls that match the App and Url shapes of DisplayData.
     */
    interface View : VkMiniappsAuthView {
        fun openApp(app: WebApiApplication, url: String)
        fun openUrl(url: String)
    }

    companion object {
        private val log = Log.getLog(MiniappViewModel::class.java)
    }
}
