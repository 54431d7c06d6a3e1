/*
 * Drives the translate section of a mail view. It keeps the section's state in a StateFlow, sends
 * the letter's HTML with the chosen language pair to a server translation command, and folds the
 * reply back into that state. attach must run first, because it sets up the executor and scope
 * that requestTranslation and handleResult rely on, and translateText must have stored the text
 * before any request can go out. loadMessage either starts a request or toggles between the
 * original and the translated text. handleResult then merges the translated body into the original
 * HTML, or reports a failure through the error flow. The stored command future lets a newer
 * request or hiding the UI cancel the request in flight.
 */
package ru.pelraro.ui.fragments.mailbox.translate

import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.server.TranslateLetterCommand
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.CommandFutureResult
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.interactor.IoExecutor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.serverapi.FolderState
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel.LanguageData
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel.TranslateLanguageDestination
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor.TranslateViewState
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "TranslateLetterInteractorImpl")
class TranslateLetterInteractorImpl(
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics,
    private val accountInfo: AccountInfo,
    private val folderState: FolderState?,
) : Interactor(),
    TranslateLetterInteractor {

    /**
     * Future of the most recent translate command. Each request replaces it, and it is cancelled
     * before a new request or when the UI is hidden.
     */
    private var commandResult: CommandFutureResult<TranslateLetterCommand.Result>? = null
    /** The language pair of the latest started request. */
    private var requestedLanguages: Pair<LanguageData, LanguageData>? = null
    /** The screen's scope given by attach; errors are sent to the view in it. */
    private lateinit var coroutineScope: CoroutineScope
    /**
     * Original letter HTML, set through translateText. requestTranslation sends it and
     * mergeTranslatedText reuses it as the frame for the reply; while it is null no request is
     * sent.
     */
    private var textToTranslate: String? = null
    private lateinit var executor: CoroutineExecutor

    /**
     * Both sides start as defaultLanguage, so isTranslationUnavailable stays true until
     * selectLanguages has set both the source and the target.
     */
    private val initialState: TranslateViewState = TranslateViewState(
        fromLang = defaultLanguage,
        toLang = defaultLanguage,
        isVisible = false,
        translatedHtml = null,
        isInProgress = false
    )
    private val stateFlow = MutableStateFlow(initialState)
    /**
     * A rendezvous Channel, so each send waits until a collector takes the value; receiveAsFlow
     * hands each value to one collector only.
     */
    private val errorChannel = Channel<Boolean>()
    private val errorFlow = errorChannel.receiveAsFlow()

    /**
     * Stops a second command from starting while one is in progress or while a language side is
     * still unset.
     */
    private fun translateIfNotBusy(messageId: String) {
        if (isTranslationUnavailable()) {
            return
        }
        requestTranslation(messageId)
    }

    /**
     * Only the side named by destination changes; any destination other than TO updates the source
     * language.
     */
    override fun selectLanguages(languageData: LanguageData, destination: TranslateLanguageDestination) {
        stateFlow.update { state ->
            if (destination == TranslateLanguageDestination.TO) {
                state.copy(toLang = languageData)
            } else {
                state.copy(fromLang = languageData)
            }
        }
    }

    /**
     * Must precede any request: executor and coroutineScope are lateinit and are read without
     * checks in requestTranslation and handleResult.
     */
    override fun attach(accessor: InteractorAccessInvoker, scope: CoroutineScope) {
        executor = IoExecutor(accessor, dataManager)
        executor.setScope(scope)
        coroutineScope = scope
    }

    override val viewState: MutableStateFlow<TranslateViewState>
        get() = stateFlow

    override fun clearTranslation() {
        // Swaps the source and target languages; the stored translated text and lastTranslatedLanguages
        // are left as they are.
        stateFlow.update {
            it.copy(fromLang = it.toLang, toLang = it.fromLang)
        }
    }

    override fun isTranslationAllowed(): Boolean {
        return stateFlow.value.isVisible
    }

    override fun translateText(textToTranslate: String) {
        setTextToTranslate(textToTranslate = textToTranslate)
    }

    /**
     * Hiding cancels the running future and forces isInProgress to false. Showing leaves the
     * current progress flag unchanged.
     */
    override fun setTranslateUiVisible(isTranslateUiVisible: Boolean) {
        if (!isTranslateUiVisible) {
            cancelTranslation()
        }
        stateFlow.update {
            it.copy(
                isVisible = isTranslateUiVisible,
                isInProgress = if (isTranslateUiVisible) {
                    it.isInProgress
                } else {
                    false
                }
            )
        }
    }

    /**
     * Example: if the last translated pair is (A, B) and the current pair is (A, C), a new request
     * starts. If the pair is unchanged and translatedHtml is already present, the view only
     * toggles. With the same pair, empty HTML and a request running, the toggle branch runs
     * instead.
     */
    override fun loadMessage(messageId: String) {
        val currentState = stateFlow.value
        // A new translation is needed when the languages differ from the last translated pair
        if ((currentState.lastTranslatedLanguages?.first != currentState.fromLang) || (currentState.lastTranslatedLanguages?.second != currentState.toLang)) {
            translateIfNotBusy(messageId)
        } else if (currentState.translatedHtml.isNullOrEmpty() && !currentState.isInProgress) {
            translateIfNotBusy(messageId)
        } else {
            // Toggles between the original and the already translated text
            stateFlow.update {
                it.copy(isShowTranslatedText = !currentState.isShowTranslatedText)
            }
        }
        // Uses the progress flag captured before the branches but the display flag read afresh, so
        // the event matches the state after any toggle. Nothing is logged if a request was already
        // running.
        if (!currentState.isInProgress) {
            if (stateFlow.value.isShowTranslatedText) {
                analytics.onMailTranslateButtonClicked(messageId, getAccount())
            } else {
                analytics.onMailOriginalButtonClicked(messageId, getAccount())
            }
        }
    }

    /**
     * Returns an empty string when the login is unknown; requestTranslation checks the login
     * separately.
     */
    override fun getAccount(): String {
        return accountInfo.login ?: ""
    }

    override val error: Flow<Boolean>
        get() = errorFlow

    override val lastTranslatedLanguages: Pair<LanguageData, LanguageData>
        get() {
            val currentState = stateFlow.value
            return currentState.fromLang to currentState.toLang
        }

    fun getTextToTranslate(): String? = textToTranslate

    fun setTextToTranslate(textToTranslate: String?) {
        this.textToTranslate = textToTranslate
    }

    /**
     * True when either language still equals defaultLanguage or a request is already running.
     */
    fun isTranslationUnavailable(): Boolean {
        val currentState = stateFlow.value
        return (currentState.fromLang == defaultLanguage) || (currentState.toLang == defaultLanguage) || currentState.isInProgress
    }

    /**
     * Each of the three preconditions logs and returns before the state is touched, so
     * isInProgress stays false and no error event is sent.
     */
    fun requestTranslation(messageId: String) {
        if (accountInfo.login == null) {
            log.e("Translate Letter Interactor login == null")
            return
        }
        if (folderState == null) {
            log.e("Translate Letter Interactor folderState == null")
            return
        }
        val textToTranslate = getTextToTranslate()
        if (textToTranslate == null) {
            log.e("Translate Letter Interactor textToTranslate == null")
            return
        }
        val currentState = stateFlow.value
        val fromLang = currentState.fromLang
        val toLang = currentState.toLang
        // The pair is stored so that handleResult can record and report the languages actually
        // sent, even if the selection changes meanwhile.
        requestedLanguages = fromLang to toLang
        // Cancels the previous request's future before commandResult is overwritten below.
        commandResult?.future?.cancel()
        stateFlow.update {
            it.copy(isInProgress = true)
        }
        // The languages are read before this block, so a language change made while the request
        // runs does not alter this request; lastTranslatedLanguages is later set from the pair
        // stored for this request.
        executor.execute { errorHandler, networkErrorHandler ->
            commandResult = dataManager.translateLetter(
                TranslateLetterCommand.Params(
                    textToTranslate,
                    fromLang.queryValue,
                    toLang.queryValue,
                    false,
                    messageId,
                    accountInfo,
                    folderState
                )
            )
            // Reads the shared field right after assigning it, then suspends on the future until
            // the command finishes.
            commandResult?.let { result ->
                // Passes the finished command through the error and network interceptors before handling it
                InterceptorDelegate.of(result.future.await())
                    .intercept(ErrorInterceptor(errorHandler))
                    .map(NetworkInterceptor(networkErrorHandler, result.command))
                    .map { command -> handleResult(command) }
            }
        }
    }

    fun cancelTranslation() {
        commandResult?.future?.cancel()
    }

    @VisibleForTesting
    fun mergeTranslatedText(translatedText: String): String? {
        if (getTextToTranslate().isNullOrEmpty()) {
            log.e("Original text for translate is empty")
            return null
        }
        val originalResponse = try {
            Jsoup.parse(getTextToTranslate())
        } catch (e: Exception) {
            log.e("Translate text parsing error", e)
            return null
        }
        val translatedResponse = try {
            Jsoup.parse(translatedText).body()
        } catch (e: Exception) {
            log.e("Translate response result parsing error", e)
            return null
        }
        // replaceWith swaps the whole original body element for the parsed translated body.
        originalResponse.body()?.replaceWith(translatedResponse)
        return originalResponse.toString()
    }

    @VisibleForTesting
    fun handleResult(command: Command<*, *>) {
        when (val result = command.result) {
            is CommandStatus.OK<*> -> {
                log.d("Translation letter request success")
                val translatedText = (result.data as? TranslateLetterCommand.Result)?.translatedText
                if (!translatedText.isNullOrEmpty()) {
                    val mergedMessage = mergeTranslatedText(translatedText)
                    if (!mergedMessage.isNullOrEmpty()) {
                        val currentState = stateFlow.value
                        // Falls back to the current selection if no request pair was stored.
                        val translatedLanguages = requestedLanguages
                            ?: Pair(currentState.fromLang, currentState.toLang)
                        analytics.onMailTranslateSuccess(
                            translatedLanguages.first.queryValue,
                            translatedLanguages.second.queryValue
                        )
                        stateFlow.update {
                            it.copy(
                                translatedHtml = mergedMessage,
                                isShowTranslatedText = true,
                                lastTranslatedLanguages = translatedLanguages,
                                isInProgress = false
                            )
                        }
                        return
                    }
                } else {
                    // An empty translated text gets its own code, separate from the "-1" used for
                    // other failures.
                    analytics.onMailTranslateError("-2")
                    log.d("Translation letter response error")
                }
            }
            is CommandStatus.CANCELLED<*> -> {
                log.d("Translation letter request cancelled")
            }
            is CommandStatus.ERROR_WITH_STATUS_CODE -> {
                // The code comes from the status data, and is "-1" when that data is null.
                val code = result.data?.toString() ?: "-1"
                analytics.onMailTranslateError(code)
                log.d("Translation letter request failed code: $code")
            }
            else -> {
                analytics.onMailTranslateError("-1")
                log.d("Translation letter request failed")
            }
        }
        stateFlow.update {
            it.copy(
                isInProgress = false
            )
        }
        // Sends true for failures and false for cancellation. It runs in a launched coroutine
        // because send suspends until the view collects the value.
        coroutineScope.launch {
            errorChannel.send(command.result !is CommandStatus.CANCELLED<*>)
        }
    }

    companion object {
        private val log = Log.getLog(TranslateLetterInteractorImpl::class.java)

        /**
         * Marks a side with no language chosen; isTranslationUnavailable compares both sides
         * against it.
         */
        val defaultLanguage = LanguageData(-1, "", "", "")
    }
}
