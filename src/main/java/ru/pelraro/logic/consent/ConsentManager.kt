/*
 * Gates ad-related work on the user's consent state. Callers hand actions to runWhenConsentReady,
 * which runs them at once when consent is disabled or the consent tool is ready, and otherwise
 * queues them and starts initConsent. Initialization starts the tool, may refresh the acceptance
 * state from the server on the IO dispatcher, and then notifyInitFinished drains the queue on the
 * main dispatcher. Consent values live in ConsentManagerStorage, whose preference-change callbacks
 * lead back here to push new consent to AdsConsentManagerUpdater. The inner listener turns tool
 * events into analytics and stored flags.
 */
package ru.pelraro.logic.consent

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.StringRes

import com.my.mail.R

import dagger.hilt.android.EntryPointAccessors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.dependencies.ConsentEntryPoint
import ru.pelraro.logic.consent.CmpConsentToolWrapper.ConsentEventListener
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.NetworkUtils

class ConsentManager
constructor(private val context: Context,
            private val config: Configuration.AdConfig.ConsentManager,
            private val analytics: MailAppAnalytics,
            prefs: SharedPreferences,
            private val logger: Logger,
            private val errorReporter: ErrorReporter) {

    companion object {

        /**
         * Returns the instance provided through the Hilt entry point on the application context,
         * so any context may be passed.
         */
        @JvmStatic
        fun getInstance(context: Context): ConsentManager {
            return EntryPointAccessors.fromApplication(context.applicationContext, ConsentEntryPoint::class.java).getConsentManager()
        }

    }

    // Receives bound references to this manager's handlers, so writes of the watched preference
    // keys call back into onPurposeConsentChanged and onOverallConsentChanged.
    private val consentManagerStorage = ConsentManagerStorage(prefs, this::onPurposeConsentChanged, this::onOverallConsentChanged)
    private val cmpConsentTool = CmpConsentToolWrapper(
            context,
            config,
            consentManagerStorage,
            logger.createLogger("ConsentTool")
    )
    private val consentEventListener = ConsentEventListenerImpl()
    private val pendingActions: MutableList<() -> Unit> = ArrayList()
    // Set only while initConsent is between starting the tool and calling notifyInitFinished;
    // runWhenConsentReady reads it to choose between queuing an action and starting a new init.
    @Volatile
    private var initInProgress: Boolean = false

    private fun onOverallConsentChanged(consentMap: Map<String, String?>) {
        logger.info("Consent changed, length: ${consentMap.values.firstOrNull()?.length}")
        AdsConsentManagerUpdater.updateFlurryConsent(consentMap)
    }

    private fun onPurposeConsentChanged(purposeConsentString: String?) {
        logger.info("Purpose consent changed: ${purposeConsentString}")
        // A removed purpose string (null) is ignored, and nothing is applied while consent is
        // disabled.
        if (purposeConsentString != null && isConsentEnabled()) {
            AdsConsentManagerUpdater.applyAllConsents(context, cmpConsentTool.hasPurposeConsent(purposeConsentString))
        }
    }

    fun runWhenConsentReady(action: () -> Unit) {
        logger.debug("Requested action to exec after consent init")
        // Branch order matters: with consent disabled the action runs even though the tool was
        // never started; an uninitialized tool with no init running queues the action and starts
        // one; while init runs the action just waits; otherwise it runs at once on the caller's
        // thread.
        when {
            !isConsentEnabled() -> {
                logger.debug("Consent is disabled: exec action")
                action()
            }
            !cmpConsentTool.isToolInitialized && !initInProgress -> {
                logger.debug("Consent was not initialized: add action to await queue")
                pendingActions.add(action)
                initConsent()
            }
            initInProgress -> {
                logger.debug("Consent init in progress: add action to await queue")
                pendingActions.add(action)
            }
            else -> {
                logger.debug("Consent initialized: exec action")
                action()
            }
        }
    }

    fun getOverallConsent(): Map<String, String?> {
        return consentManagerStorage.getOverallConsent()
    }

    fun hasPurposeConsentString(): Boolean = consentManagerStorage.getPurposeConsents() != null

    fun isAdsConsentGiven(): Boolean = when {
        !isConsentEnabled() -> true
        config.showStrategy == Configuration.AdConfig.ConsentManagerShowStrategy.undefined -> false
        else -> cmpConsentTool.hasPurposeConsent(consentManagerStorage.getPurposeConsents())
    }

    // Safe to call repeatedly: a disabled config or an already initialized tool only flushes the
    // queue, and a call during a running init returns without doing anything.
    fun initConsent() {
        logger.info("Consent init requested")
        if (!isConsentEnabled()) {
            logger.info("Consent disabled in config")
            notifyInitFinished()
            return
        }
        if (initInProgress) {
            logger.info("Consent init in progress")
            return
        }
        if (cmpConsentTool.isToolInitialized) {
            logger.info("Consent already initialized")
            notifyInitFinished()
            return
        }
        initInProgress = true
        cmpConsentTool.init(consentEventListener)
        // When the stored flag already says the user must accept, the server check is skipped and
        // waiting actions are released right away.
        if (consentManagerStorage.needsUserAcceptance()) {
            logger.debug("Need user acceptance after initialization")
            notifyInitFinished()
            return
        }
        // notifyInitFinished runs on completion whether the request succeeds or throws, so a
        // failed request still releases the queued actions.
        CoroutineScope(Dispatchers.IO).launch {
            cmpConsentTool.updateNeedAcceptanceStateFromServer(consentEventListener)
        }.invokeOnCompletion {
            it?.let {
                logger.error("Error while requesting acceptance state", it)
            }
            notifyInitFinished()
        }
    }

    // The flag is cleared before the queued actions run, so an action that calls
    // runWhenConsentReady again is not queued behind an init that has already finished. Actions
    // run in insertion order and the queue is emptied before they run.
    private fun notifyInitFinished() {
        initInProgress = false
        CoroutineScope(Dispatchers.Main).launch {
            logger.info("Consent initialization finished")
            val actions = ArrayList(pendingActions)
            pendingActions.clear()
            actions.forEach {
                it.invoke()
            }
        }
    }

    fun isConsentInitialized(): Boolean {
        // With forceLoadAd set, an earlier dialog display is enough, even before any purpose
        // string has been stored.
        if (config.forceLoadAd && consentManagerStorage.isCmpDialogShown()) {
            return true
        }
        return if (isConsentEnabled()) {
            hasPurposeConsentString()
        } else {
            true
        }
    }

    // Needs both the need_to_show strategy and the requires_ads_consent resource flag; either one
    // being false turns consent off.
    fun isConsentEnabled(): Boolean {
        return config.showStrategy == Configuration.AdConfig.ConsentManagerShowStrategy.need_to_show &&
                context.resources.getBoolean(R.bool.requires_ads_consent)
    }

    fun openConsentScreenForced(fromScreen: String) {
        logger.info("Open consent screen from $fromScreen")
        runWhenConsentReady {
            // Reached with the tool uninitialized when consent is disabled, since
            // runWhenConsentReady then runs the action without starting the tool, or when init
            // ended without initializing it.
            if (!cmpConsentTool.isToolInitialized) {
                logger.warn("Unable to open consent screen: tool not initialized")
                showErrorToast(R.string.consent_manager_error)
                return@runWhenConsentReady
            }
            // Marked before the network check, so the dialog counts as shown even when no
            // connection stops it from opening.
            consentManagerStorage.markCmpDialogShown()
            if (NetworkUtils.isNetworkAvailable(context)) {
                cmpConsentTool.showConsentScreen(fromScreen)
            } else {
                logger.warn("Consent screen won't be opened: no connection")
                showErrorToast(R.string.mapp_restore_inet)
            }
        }
    }

    fun openConsentScreenIfNeeded(fromScreen: String, isAgreementScreenShowing: () -> Boolean) {
        if (!isConsentEnabled()) {
            return
        }
        logger.info("Request open consent screen if needed from $fromScreen")
        runWhenConsentReady {
            if (consentManagerStorage.needsUserAcceptance()) {
                // isAgreementScreenShowing is evaluated when the queued action runs, after init,
                // not when this method is called.
                if (shouldShowConsentScreen(isAgreementScreenShowing)) {
                    cmpConsentTool.openConsentScreen(fromScreen, consentEventListener)
                } else {
                    logger.info("Consent screen won't be opened")
                }
            } else {
                logger.info("Consent screen won't be opened: no need")
            }
        }
    }

    private fun shouldShowConsentScreen(isAgreementScreenShowing: () -> Boolean): Boolean {
        // A non-null last sync date is taken as proof that the first sync has finished; until then
        // the screen is not shown.
        val isInitialSyncCompleted = CommonDataManager.getInstance(context).getLastSyncDate() != null

        return isConsentEnabled() &&
                isInitialSyncCompleted &&
                !isAgreementScreenShowing() &&
                !cmpConsentTool.isScreenOpen
    }

    private fun showErrorToast(@StringRes errorTextId: Int) {
        errorReporter.createBuilder().withMessageRes(errorTextId).show()
    }

    // Passed to the consent tool on init, on the server update and when opening the screen; maps
    // each event to analytics and, for open requests, records the dialog as shown.
    inner class ConsentEventListenerImpl : ConsentEventListener {

        override fun onOpenRequested(fromScreen: String) {
            analytics.sendConsentDialogTryShow(fromScreen)
            consentManagerStorage.markCmpDialogShown()
        }

        override fun onError(error: String) {
            analytics.sendConsentDialogShownError(error)
        }

        override fun onOpened(fromScreen: String) {
            analytics.sendConsentDialogShown(fromScreen)
        }

        override fun onNotOpened(fromScreen: String) {
            analytics.sendConsentDialogNotShown(fromScreen)
        }

        override fun onNetworkError(error: String?, networkErrorType: ConsentEventListener.NetworkErrorType) {
            analytics.sendConsentDialogNetworkError(error, networkErrorType.name)
            // Only SDK-side network errors also raise an assertion report; a null message is
            // reported as a dash.
            if (networkErrorType == ConsentEventListener.NetworkErrorType.FROM_SDK) {
                Assertions.createFor(context, "ConsentNetworkError")
                        .reportError("Consent network error", RuntimeException("Consent network error"), Descriptions.text(error ?: "-"))
            }
        }

        override fun onClosed(fromScreen: String) {
            analytics.sendConsentDialogClosed(fromScreen)
        }

        override fun onToolCreationFailed() {
            analytics.sendConsentInitError()
        }

    }


}
