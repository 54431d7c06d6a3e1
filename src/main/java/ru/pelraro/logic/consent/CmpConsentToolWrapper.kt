/*
 * Wraps the consentmanager SDK's CMPConsentTool. It creates the tool, opens its consent screen,
 * asks the server whether user acceptance is needed and checks purpose consents, reporting events
 * to a ConsentEventListener. init must run first: if creation throws, consentTool stays null and
 * the public methods log and return early, except hasPurposeConsent, which falls back to parsing
 * the string manually. The companion's static functions forward to the private handlers, and those
 * handlers share sourceScreen and screenOpen. While the tool is being queried,
 * disableConsentScreen installs a custom view action, and enableConsentScreen clears it
 * afterwards.
 */
package ru.pelraro.logic.consent

import android.content.Context
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.full.functions
import kotlin.reflect.jvm.isAccessible
import net.consentmanager.sdk.CMPConsentTool
import net.consentmanager.sdk.common.callbacks.OnCMPNotOpenedCallback
import net.consentmanager.sdk.common.callbacks.OnCloseCallback
import net.consentmanager.sdk.common.callbacks.OnOpenCallback
import net.consentmanager.sdk.consentlayer.model.CMPSettings
import net.consentmanager.sdk.consentlayer.model.CMPStatus
import ru.pelraro.config.Configuration
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.NetworkUtils

class CmpConsentToolWrapper(
    private val context: Context,
    private val config: Configuration.AdConfig.ConsentManager,
    private val storage: ConsentManagerStorage,
    private val logger: Logger,
) {

    /**
     * Screen name of the last open request, which the opened, closed and not-opened handlers pass
     * to the listener. Each of those handlers resets it to "undetermined", so after onOpened a
     * later close reports "undetermined" unless a new open request set it again.
     */
    private var sourceScreen: String = "undetermined"
    private var consentTool: CMPConsentTool? = null
    /**
     * Set true only by openConsentScreen, just before its SDK call. It is cleared by the closed
     * and not-opened handlers, or if that call throws. showConsentScreen never changes it.
     */
    private var screenOpen = false

    companion object {
        /**
         * Passed as the timeout argument of CMPConsentTool.createInstance.
         */
        private const val DEFAULT_TIMEOUT = 5_000

        /**
         * Static entry points that forward to the private handlers below, so code holding a
         * wrapper and a listener can dispatch events to them.
         */
        @JvmStatic
        fun handleOpened(wrapper: CmpConsentToolWrapper, listener: ConsentEventListener) =
            wrapper.onConsentScreenOpened(listener)

        @JvmStatic
        fun handleClosed(wrapper: CmpConsentToolWrapper, listener: ConsentEventListener) =
            wrapper.onConsentScreenClosed(listener)

        @JvmStatic
        fun handleNotOpened(wrapper: CmpConsentToolWrapper, listener: ConsentEventListener) =
            wrapper.onConsentScreenNotOpened(listener)

        @JvmStatic
        fun handleErrorDialog(wrapper: CmpConsentToolWrapper, listener: ConsentEventListener, error: String) =
            wrapper.onDialogError(listener, error)

        @JvmStatic
        fun handleNetworkError(wrapper: CmpConsentToolWrapper, listener: ConsentEventListener, error: String?) =
            wrapper.onDialogNetworkError(listener, error)

        /**
         * Routes to onRequestIgnored, which only logs and ignores the status and settings.
         */
        @JvmStatic
        fun handleOpenAction(wrapper: CmpConsentToolWrapper, status: CMPStatus?, settings: CMPSettings?) =
            wrapper.onRequestIgnored(status, settings)
    }

    /**
     * Snapshots two storage values before tool creation and writes them back afterwards. saveState
     * must come first, and restoreState clears the snapshot, so a second restore does nothing.
     */
    private class CmpToolSideEffectsController(
        private val storage: ConsentManagerStorage
    ) {
        fun saveState() {
            savedScreen = storage.getCmpRequest()
            // During creation, the request value holds the current epoch milliseconds as text, and
            // the acceptance flag is false.
            storage.setCmpRequest(Date().time.toString())
            savedFlag = storage.needsUserAcceptance()
            storage.setNeedUserAcceptance(false)
        }

        fun restoreState() {
            // If getCmpRequest returned null, nothing is restored and the timestamp written by
            // saveState remains.
            savedScreen?.let(storage::setCmpRequest)
            savedScreen = null
            savedFlag?.let { storage.setNeedUserAcceptance(it) }
            savedFlag = null
        }

        private var savedScreen: String? = null
        private var savedFlag: Boolean? = null
    }

    private fun createOpenCallback(consentEventListener: ConsentEventListener): OnOpenCallback =
        CmpWebViewOpenCallback(this, consentEventListener)

    private fun onConsentScreenOpened(consentEventListener: ConsentEventListener) {
        logger.debug("Consent screen opened from $sourceScreen")
        consentEventListener.onOpened(sourceScreen)
        sourceScreen = "undetermined"
    }

    private fun createCloseCallback(consentEventListener: ConsentEventListener): OnCloseCallback =
        CmpCloseCallback(this, consentEventListener)

    private fun onConsentScreenClosed(consentEventListener: ConsentEventListener) {
        logger.debug("Consent screen closed")
        screenOpen = false
        consentEventListener.onClosed(sourceScreen)
        sourceScreen = "undetermined"
    }

    private fun createNotOpenedCallback(consentEventListener: ConsentEventListener): OnCMPNotOpenedCallback =
        CmpNotOpenedCallback(this, consentEventListener)

    private fun onConsentScreenNotOpened(listener: ConsentEventListener) {
        logger.debug("Consent screen not opened")
        screenOpen = false
        listener.onNotOpened(sourceScreen)
        sourceScreen = "undetermined"
    }

    private fun onDialogError(consentEventListener: ConsentEventListener, error: String) {
        logger.error("Show dialog error: $error")
        consentEventListener.onError(error)
    }

    private fun onDialogNetworkError(consentEventListener: ConsentEventListener, error: String?) {
        logger.error("Show dialog network error: $error")
        consentEventListener.onNetworkError(error, ConsentEventListener.NetworkErrorType.FROM_SDK)
    }

    private fun onRequestIgnored(status: CMPStatus?, settings: CMPSettings?) {
        logger.info("Consent screen request ignored")
    }

    private fun createConsentTool(consentEventListener: ConsentEventListener): CMPConsentTool {
        // Logging is enabled before the instance exists. The open, close and not-opened callbacks
        // go into createInstance, while the error-dialog and network listeners are attached to the
        // created tool.
        CMPConsentTool.setLogMode(true)
        return CMPConsentTool.createInstance(
            context,
            config.sdkId,
            config.domain,
            "demo_app",
            "",
            DEFAULT_TIMEOUT,
            createOpenCallback(consentEventListener),
            createCloseCallback(consentEventListener),
            createNotOpenedCallback(consentEventListener)
        ).apply {
            setErrorDialogCmpConsentToolViewListener(CmpErrorDialogCallback(this@CmpConsentToolWrapper, consentEventListener))
            setNetworkExceptionListener(CmpNetworkErrorCallback(this@CmpConsentToolWrapper, consentEventListener))
        }
    }

    private fun disableConsentScreen() {
        logger.debug("Disable showing consent screen")
        // Sets CmpOpenActionCallback as the tool's custom view action until enableConsentScreen
        // clears it with null. Both methods do nothing when the tool is null.
        consentTool?.setCustomCmpConsentToolViewAction(CmpOpenActionCallback(this))
    }

    private fun enableConsentScreen() {
        logger.debug("Enable showing consent screen")
        consentTool?.setCustomCmpConsentToolViewAction(null)
    }

    private fun hasPurposeConsentInString(purposeConsents: String, id: String): Boolean {
        return try {
            // Purpose ids are 1-based positions in the string. For example, id "3" checks index 2,
            // so "1101" gives '0' and returns false. Id "0", ids beyond the string's length and
            // non-numeric ids also return false.
            val index = id.toInt() - 1
            return index in 0 until purposeConsents.length && purposeConsents[index] == '1'
        } catch (e: NumberFormatException) {
            logger.warn("Error while getting purpose consent manually ", e)
            false
        }
    }

    private fun hasPurposeConsentViaTool(
        consentTool: CMPConsentTool,
        context: Context,
        id: String
    ): Boolean {
        return try {
            // Any exception from the tool counts as no consent.
            return consentTool.hasPurposeConsent(context, id, true)
        } catch (e: Exception) {
            logger.warn("Error while getting purpose consent via tool", e)
            false
        }
    }

    private suspend fun fetchNeedAcceptanceState(consentTool: CMPConsentTool): Boolean {
        // Finds checkAndProceedConsentUpdate by name through Kotlin reflection and makes it
        // accessible; if no such method exists, the result is false.
        val method = CMPConsentTool::class.functions
            .firstOrNull { it.name == "checkAndProceedConsentUpdate" }
        if (method == null) {
            logger.error("Not found method to update server info")
            return false
        }
        method.isAccessible = true
        // The call runs synchronously inside suspendCoroutine, and the result is read from storage
        // right after it returns, so it reflects what the call left there. Any exception resumes
        // with false instead of propagating.
        return suspendCoroutine { continuation ->
            try {
                method.call(consentTool, context)
                continuation.resume(storage.needsUserAcceptance())
            } catch (e: Exception) {
                logger.error("Error while getting need acceptance state from server", e)
                continuation.resume(false)
            }
        }
    }

    fun init(consentEventListener: ConsentEventListener) {
        logger.info("Init consent manager")
        val stateController = CmpToolSideEffectsController(storage)
        stateController.saveState()
        // On failure the listener gets onToolCreationFailed and consentTool stays null, so
        // isToolInitialized reports false. The finally block restores storage whether or not
        // creation succeeded.
        consentTool = try {
            createConsentTool(consentEventListener)
        } catch (e: Exception) {
            logger.error("Consent tool creation error", e)
            consentEventListener.onToolCreationFailed()
            null
        } finally {
            stateController.restoreState()
        }
        logger.info("Consent tool initialization finished")
    }

    suspend fun updateNeedAcceptanceStateFromServer(consentEventListener: ConsentEventListener) {
        val consentTool = consentTool ?: run {
            logger.error("Unable to update server state: tool was not initialized")
            return
        }
        logger.info("Request need acceptance state from server")
        // With no network, the listener gets onNetworkError with "-" and NO_CONNECTION, and the
        // server is not queried.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            logger.warn("Will not request need acceptance state: no connection")
            consentEventListener
                .onNetworkError("-", ConsentEventListener.NetworkErrorType.NO_CONNECTION)
            return
        }
        // The custom view action stays set only for the duration of the query. The fetched value
        // is only logged; it is not returned or sent to the listener.
        disableConsentScreen()
        val needAcceptance = fetchNeedAcceptanceState(consentTool)
        logger.info("Received need-acceptance state from server: $needAcceptance")
        enableConsentScreen()
    }

    fun hasPurposeConsent(purposeConsentString: String?): Boolean {
        // The tool is used only when forceCMPServerUpdate is set and init succeeded; otherwise the
        // given string is parsed. In both branches every configured id must have consent, and an
        // empty id list yields true.
        if (config.forceCMPServerUpdate && consentTool != null) {
            logger.info("Parse purpose consent via CMP")
            disableConsentScreen()
            for (id in config.consentStringsIds) {
                val hasConsent = hasPurposeConsentViaTool(consentTool!!, context, id)
                if (!hasConsent) {
                    // The view action is cleared before the early return as well as after the
                    // loop, so neither return leaves it set.
                    enableConsentScreen()
                    return false
                }
            }
            enableConsentScreen()
            return true
        } else {
            logger.info("Parse purpose consent manually")
            // A null string returns false before the loop, even when no ids are configured.
            if (purposeConsentString == null) {
                logger.warn("Purpose consents values not found")
                return false
            }
            for (id in config.consentStringsIds) {
                if (!hasPurposeConsentInString(purposeConsentString, id)) return false
            }
            return true
        }
    }

    fun showConsentScreen(fromScreen: String) {
        // Unlike openConsentScreen, this calls the public openCmpConsentToolView and neither sends
        // onOpenRequested nor sets screenOpen.
        if (!isToolInitialized) {
            logger.error("Unable to open consent screen: tool was not initialized")
            return
        }
        sourceScreen = fromScreen
        try {
            consentTool?.openCmpConsentToolView(context)
        } catch (e: Exception) {
            logger.error("Unable to open consent screen", e)
        }
    }

    val isToolInitialized: Boolean
        get() = consentTool != null

    val isScreenOpen: Boolean
        get() = screenOpen

    fun openConsentScreen(fromScreen: String, consentEventListener: ConsentEventListener) {
        if (!isToolInitialized) {
            logger.error("Unable to open consent screen from $fromScreen")
            return
        }
        // The listener is notified before the method lookup, so it can receive onOpenRequested
        // with no later callback if the lookup fails.
        consentEventListener.onOpenRequested(fromScreen)
        sourceScreen = fromScreen
        // The SDK method is looked up and invoked via reflection
        val method = CMPConsentTool::class.functions
            .firstOrNull { it.name == "verifyOpenConsentLayer" }
        if (method == null) {
            logger.error("Unable to open consent screen: method not found")
            return
        }
        method.isAccessible = true
        try {
            // Set before the call and reset if the call throws; otherwise the closed or not-opened
            // handlers reset it.
            screenOpen = true
            method.call(consentTool, context)
        } catch (e: Exception) {
            logger.error("Error while opening consent screen", e)
            screenOpen = false
        }
    }

    /**
     * fromScreen is the sourceScreen value at the moment of each event. NO_CONNECTION is sent only
     * by updateNeedAcceptanceStateFromServer, and FROM_SDK only by onDialogNetworkError.
     */
    interface ConsentEventListener {

        enum class NetworkErrorType {
            NO_CONNECTION,
            FROM_SDK
        }

        fun onOpenRequested(fromScreen: String)

        fun onOpened(fromScreen: String)

        fun onClosed(fromScreen: String)

        fun onNotOpened(fromScreen: String)

        fun onError(error: String)

        fun onNetworkError(error: String?, networkErrorType: NetworkErrorType)

        fun onToolCreationFailed()
    }
}
