/*
 * Loads one mini app for display, based on miniappConfiguration. loadApp either publishes the
 * configured url directly or resolves it through superappApi. A successful resolve publishes the
 * resolved app with its view url, and a failed one publishes the throwable. Both outcomes go into
 * state flows that start as null and that observers read through the getters. cancel disposes the
 * subscription of the most recent resolve.
 */
package ru.pelraro.miniapp.interaction

import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.miniapp.miniappConfiguration

class VkMiniappInteractor {

    /**
     * Set by each resolveUrl call so that cancel can dispose the pending resolve; it stays null
     * when the direct-url branch is taken.
     */
    private var subscription: Disposable? = null

    private val displayData = MutableStateFlow<DisplayData?>(null)
    private val errorData = MutableStateFlow<Throwable?>(null)

    private fun resolveUrl(url: String) {
        val handleSuccess = { result: ResolvingResult ->
            displayData.value = DisplayData.App(result.app, result.embeddedUrl.viewUrl)
        }
        val handleError = { error: Throwable ->
            errorData.value = error
        }
        subscription = superappApi.app.sendAppResolveByUrl(url)
            .subscribe(handleSuccess, handleError)
    }

    fun cancel() {
        subscription?.dispose()
    }

    fun getDisplayData(): MutableStateFlow<DisplayData?> {
        return displayData
    }

    fun getErrorData(): MutableStateFlow<Throwable?> {
        return errorData
    }

    fun loadApp() {
        with(miniappConfiguration) {
            // Comparing to true treats a null isDirectUrl as false, so a missing flag falls
            // through to resolving.
            if (isDirectUrl == true) {
                displayData.value = DisplayData.Url(url)
            } else {
                resolveUrl(url)
            }
        }
    }

    companion object {
        /**
         * Hands a resolved app to the success handler; the Rx consumer ContactsBatchInsertTask calls it.
         */
        @JvmStatic
        fun notifySuccess(callback: (ResolvingResult) -> Unit, result: ResolvingResult) = callback(result)

        /**
         * Hands a resolve failure to the error handler; the Rx consumer ImageAttachSizesCallback calls it.
         */
        @JvmStatic
        fun notifyError(callback: (Throwable) -> Unit, error: Throwable) = callback(error)
    }

    /**
     * App carries the resolved application and its embedded view url, while Url carries only the
     * configured address shown as is.
     */
    sealed class DisplayData {
        data class App(
            val app: WebApiApplication,
            val url: String
        ): DisplayData()

        data class Url(
            val url: String
        ): DisplayData()
    }
}
