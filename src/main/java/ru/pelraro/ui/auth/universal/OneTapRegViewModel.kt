/*
 * Runs a one-tap registration: it fetches a silent token and uuid from the VK SDK provider on the
 * IO dispatcher, exchanges them through a VK-bound credentials exchanger, saves the returned
 * access token, then starts VK auth in registration mode. A failed token fetch ends silently, and
 * a failed exchange is only logged.
 */
package ru.pelraro.ui.auth.universal

import androidx.lifecycle.viewModelScope
import com.vk.auth.main.VkClientAuthLib
import com.vk.dto.common.id.UserId
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.VkCredResponse
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider
import ru.pelraro.util.log.Log

@HiltViewModel
class OneTapRegViewModel @Inject constructor(
    private val vkSdkProvider: VkSdkProvider,
    private val urlProvider: UrlProvider,
) : ViewModel<OneTapRegViewModel.View>() {
    /**
     * Built once per view model, so the exchange and the later startVkAuth call use the same
     * instance.
     */
    private val credentialsExchanger: CredentialsExchanger = CredentialsExchanger.Builder()
        .setSocialBindType(CredentialsExchanger.SocialBindType.VK)
        .setUrlProvider(urlProvider)
        .build()

    sealed class VkTokensResult {
        class Error() : VkTokensResult()
        class Success protected constructor() : VkTokensResult()
    }

    interface View

    override fun bind(consumer: FlowConsumer<View>) {

    }

    fun startRegWithVkId() {
        log.d("startRegWithVkId()")
        viewModelScope.launch {
            // The SDK call runs on IO, and its result returns to the view model scope before the
            // check below.
            val fetchTokensResult: VkSdkProvider.VkTokensResult = withContext(Dispatchers.IO) {
                vkSdkProvider.getVkTokens()
            }

            // Any other result ends the coroutine with no log and no view update.
            if (fetchTokensResult is VkSdkProvider.VkTokensResult.Success) {
                exchangeTokens(fetchTokensResult.silentToken, fetchTokensResult.uuid)
            }
        }
    }

    /**
     * Runs in the launching coroutine after the IO block returns.
     */
    private fun exchangeTokens(silentToken: String, uuid: String) {
        val response = credentialsExchanger.fetchVkCredResponse(silentToken, uuid)
        when(response) {
            is VkCredResponse.Success -> {
                log.d("exchangeTokens() success")
                // The access token is saved for the returned user before startVkAuth is called with
                // vkcReg = true.
                VkClientAuthLib.saveAccessToken(UserId(response.userId.toLong()), response.accessToken, null)
                credentialsExchanger.startVkAuth(vkcReg = true)
            }
            is VkCredResponse.Fail -> {
                // On Fail, neither the token save nor startVkAuth happens.
                log.w("exchangeTokens() error = ${response.error}")
            }
        }
    }

    companion object {
        private val log = Log.getLog(OneTapRegViewModel::class.java)
    }
}
