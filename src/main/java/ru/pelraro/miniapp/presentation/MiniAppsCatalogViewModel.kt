/*
 * Drives the mini app catalog screen by collecting the auth status flow and mapping each status to
 * a view action. onDataSet starts authorization with the supplied string, and onCleared cancels
 * it. Analytics records an authorization only when AUTHORIZED arrives after an UNAUTHORIZED
 * earlier in this ViewModel's life. It records a cancellation on every CANCELED.
 */
package ru.pelraro.miniapp.presentation

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.miniapp.MiniappAnalytics
import ru.pelraro.miniapp.R
import ru.pelraro.miniapp.interaction.VkAuthInteractor
import ru.pelraro.miniapp.interaction.VkAuthInteractor.AuthStatus
import ru.pelraro.util.log.Log

@HiltViewModel
class MiniAppsCatalogViewModel @Inject constructor(
    private val vkAuthInteractor: VkAuthInteractor,
    private val analytics: MiniappAnalytics
) : ViewModelWithData<MiniAppsCatalogViewModel.View, String>() {

    // Set once the user was unauthorized, so a later authorization is reported to analytics
    private var unauthorized = false

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.collectFlow(vkAuthInteractor.authStatus()) { authStatus ->
            when (authStatus) {
                AuthStatus.GETTING -> log.d("MiniappViewModel", "onGettingAuth")

                AuthStatus.AUTHORIZED -> {
                    log.d("MiniappViewModel", "onAuthorized")
                    showAuthorized()
                    // A user who was already authorized at the first emission produces no event.
                    // The flag is never reset, so every AUTHORIZED after one UNAUTHORIZED reports
                    // again.
                    if (unauthorized) {
                        analytics.miniAppsCatalogUserAuthorizeInVkConnect()
                    }
                }

                AuthStatus.UNAUTHORIZED -> {
                    log.d("MiniappViewModel", "onUnauthorized")
                    showUnauthorized()
                    unauthorized = true
                }

                // DENIED explains itself with a message before closing, whereas CANCELED below
                // closes silently and only logs analytics.
                AuthStatus.DENIED -> {
                    log.d("MiniappViewModel", "onDeniedAuth")
                    showMessage(R.string.miniapp_auth_denied)
                    close()
                }

                AuthStatus.CANCELED -> {
                    log.d("MiniappViewModel", "onCanceledAuth")
                    close()
                    analytics.miniAppsCatalogCancelledAuth()
                }
            }
        }
    }

    override fun onDataSet(data: String) {
        // The data string is handed unchanged to authorize, and the outcome arrives later through
        // the authStatus flow collected in bind.
        execute { vkAuthInteractor.authorize(data) }
    }

    override fun onCleared() {
        // Stops any pending authorization when the ViewModel is discarded.
        vkAuthInteractor.cancel()
    }

    interface View : VkMiniappsAuthView {
        fun showAuthorized()
    }

    companion object {
        private val log = Log.getLog(MiniAppsCatalogViewModel::class.java)
    }
}
