/*
 * Decides whether the clipboard content may be offered on the new-mail screen and tracks that
 * offer until it closes. showSuggest checks config, the one-at-a-time flag and keyboard
 * compatibility. It then reads the clip, which must be fresh, non-blank and not closed before, and
 * shows it as an email chip or a paste snackbar depending on whether it is a valid address.
 * Showing sets suggestShown and may post an auto-dismiss on the main-thread handler. Applying or
 * dismissing clears the flag, remembers the text in closedSuggests and cancels pending posts.
 * closedSuggests persists through saveState and restoreState, and each show, apply and dismiss is
 * reported to analytics.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import androidx.annotation.RequiresApi
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.Configuration
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.SdkUtils

@LogConfig(logTag = "NewMailClipboardPresenterImpl", logLevel = Level.D)
class NewMailClipboardPresenterImpl(
    private val view: NewMailClipboardPresenter.View,
    private val config: Configuration.NewMailClipboardConfig,
    private val analytics: MailAppAnalytics
) : NewMailClipboardPresenter {

    /**
     * The kind of suggest, chosen from the clip text itself; analyticsName gives the label sent
     * with each analytics event.
     */
    private enum class SuggestType {
        TEXT, EMAIL;

        fun analyticsName(): String {
            return when (this) {
                TEXT -> "text"
                EMAIL -> "email"
            }
        }
    }

    /**
     * True from show until apply or dismiss, and blocks a second suggest in the meantime.
     */
    private var suggestShown: Boolean = false
    /**
     * Texts already applied or dismissed; a clip whose text is in this list is never suggested
     * again. Duplicates may be added.
     */
    private val closedSuggests: ArrayList<String> = ArrayList()
    /**
     * Main-looper handler for the auto-dismiss timers; all posts on it are cleared together by
     * cancelPendingCallbacks.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    // Whether an applied text suggest replaces the text instead of being inserted
    private var replaceOnApply = true

    private fun cancelPendingCallbacks() {
        // A null token removes every callback and message posted on this handler, which here holds
        // only auto-dismiss timers.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Any text the address validator accepts counts as an email; everything else, URLs included,
     * is treated as text.
     */
    private fun detectSuggestType(suggestText: String): SuggestType {
        return if (Authenticator.MailAddressValidator.isValid(suggestText)) {
            SuggestType.EMAIL
        } else {
            SuggestType.TEXT
        }
    }

    private fun isSuggestEnabled(suggestType: SuggestType): Boolean {
        return when (suggestType) {
            SuggestType.EMAIL -> config.isEnabledForEmail
            SuggestType.TEXT -> config.isEnabledForText
        }
    }

    @RequiresApi
    private fun isClipExpired(clipData: ClipboardData): Boolean {
        // Whole seconds, truncated. A clip copied 59 900 ms ago gives 59, which is still fresh
        // with an expiry of 60; at 60 seconds it is expired.
        val secondsSinceCopy = (System.currentTimeMillis() - clipData.timestamp) / 1000

        return if (secondsSinceCopy < config.expiryTimeInSeconds) {
            log.d("Content was copied " + secondsSinceCopy + " seconds ago " + "and still relevant")
            false
        } else {
            log.d("Content was copied " + secondsSinceCopy + " seconds ago " + "and expired already!")
            true
        }
    }

    private fun isInputTypeCompatible(): Boolean {
        try {
            val defaultInputMethod: String? = view.getDefaultInputMethod()
            log.d("User's default input type: $defaultInputMethod")

            // A null or blank id is incompatible. Otherwise one configured pattern must match the
            // whole id, not just part of it.
            return !(defaultInputMethod == null || defaultInputMethod.isBlank())
                    && config.supportedKeyboards.any { compatibleInput ->
                        compatibleInput.matcher(defaultInputMethod).matches()
                    }
        } catch (e: Exception) {
            // Any exception from reading the setting or matching the patterns counts as
            // incompatible instead of propagating.
            log.e("Failed to get default input type!", e)
            return false
        }
    }

    /**
     * Cheap checks run first: config, then the shown flag, then the keyboard. The clipboard is
     * read only if all of them pass.
     */
    private fun canShowSuggest(suggestType: SuggestType): Boolean {
        if (!isSuggestEnabled(suggestType)) {
            log.d("Suggest is disabled in config!")
            return false
        }

        if (suggestShown) {
            log.d("Suggest is being showed already!")
            return false
        }

        if (!isInputTypeCompatible()) {
            log.d("Suggest is not compatible with current input type!")
            return false
        }

        return true
    }

    private fun isWebUrl(inputText: String): Boolean {
        // The text is trimmed so that surrounding whitespace does not stop a URL from matching;
        // the result only feeds the analytics URL flag.
        return Patterns.WEB_URL.matcher(inputText.trim()).matches()
    }

    private fun showSuggest(requestedSuggestType: SuggestType): Boolean {
        log.d("Request for showing suggest with type = $requestedSuggestType!")

        if (!canShowSuggest(requestedSuggestType)) {
            return false
        }

        log.d("Showing suggest is allowed! Checking for clip data...")
        val clipData: String? = readClipboardText()
        if (clipData.isNullOrBlank()) {
            return false
        }
        val actualSuggestType = detectSuggestType(clipData)

        // Each call serves one type, so an email clip requested as TEXT is refused, and the
        // reverse. This lets requestSuggest try EMAIL and then TEXT.
        if (actualSuggestType != requestedSuggestType) {
            log.d("Requested suggest type differs from real " + "type ($actualSuggestType)!")
            return false
        }

        when (actualSuggestType) {
            SuggestType.EMAIL -> {
                log.d("Showing email suggest!")
                view.showEmailSuggest(clipData)
                analytics.onNewEmailClipboardSuggestShown(actualSuggestType.analyticsName(), false)
            }
            SuggestType.TEXT -> {
                log.d("Showing text suggest!")
                // Reset for each shown text suggest. requestTextSuggest sets it to false right
                // after showing, and disableSuggest sets it to false when called, so a later apply
                // inserts instead of replacing.
                replaceOnApply = true
                view.showPasteSnackbar(clipData)
                val webUrl: Boolean = isWebUrl(clipData)
                analytics.onNewEmailClipboardSuggestShown(actualSuggestType.analyticsName(), webUrl)
                // The text branch marks itself shown and returns here; the email branch does so at
                // the shared call below.
                markSuggestShown(suggestType = actualSuggestType, suggestText = clipData)
                return true
            }
        }

        markSuggestShown(suggestType = actualSuggestType, suggestText = clipData)
        return true
    }

    private fun markSuggestClosed(textInSuggest: String) {
        suggestShown = false

        closedSuggests.add(textInSuggest)
        cancelPendingCallbacks()
    }

    private fun markSuggestShown(suggestType: SuggestType, suggestText: String) {
        suggestShown = true
        scheduleAutoDismiss(suggestType, suggestText)
    }

    /**
     * TTLs are in seconds: a value of 5 posts a dismiss after 5000 ms. Zero or a negative value
     * leaves the suggest until the user acts.
     */
    private fun scheduleAutoDismiss(suggestType: SuggestType, suggestText: String) {
        when (suggestType) {
            SuggestType.EMAIL -> {
                val emailTtl: Int = config.emailSuggestTTL

                if (emailTtl > 0) {
                    handler.postDelayed({ autoDismissEmail(suggestText) },
                        emailTtl * 1000L)
                }
            }
            SuggestType.TEXT -> {
                val textTtl: Int = config.textSuggestTTL

                if (textTtl > 0) {
                    handler.postDelayed({ autoDismissText(suggestText) },
                        textTtl * 1000L)
                }
            }
        }
    }

    /**
     * Removes the chip from the screen, then records an automatic dismissal the same way as a
     * manual one.
     */
    private fun autoDismissEmail(suggestText: String) {
        view.removeSuggestView()
        dismissEmailSuggest(suggestText, true)
    }

    private fun autoDismissText(suggestText: String) {
        view.dismissSnackbar()
        dismissTextSuggest(suggestText, true)
    }

    private fun readClipboardText(): String? {
        val clipboardData: ClipboardData? = view.getClipboardRepository().getPrimaryClipData()

        if (clipboardData == null) {
            log.d("Primary clip is null!")
            return null
        }

        // The timestamp is read only after this check, because ClipDescription timestamps need
        // Android 8.0.
        if (!SdkUtils.isAtLeastOreo()) {
            log.d("Suggests are not supported by Android < 8.0!")
            return null
        }

        if (isClipExpired(clipboardData)) {
            log.d("Content is expired already!")
            return null
        }

        val text: String? = clipboardData.text

        if (text == null || text.isBlank()) {
            log.d("Content is null or blank!")
            return null
        }

        // An exact string match, so the same text copied again later stays blocked.
        if (text in closedSuggests) {
            log.d("Suggest with such text has been closed before!")
            return null
        }

        return text
    }

    /**
     * Called from the snackbar dismiss callback and from the text timer; automatically tells
     * analytics which of the two it was.
     */
    override fun dismissTextSuggest(textInSuggest: String, automatically: Boolean) {
        log.d("Text suggest has been dismissed!")
        markSuggestClosed(textInSuggest)

        val isWebUrl: Boolean = isWebUrl(textInSuggest)
        analytics.onNewEmailClipboardSuggestDismissed(
            SuggestType.TEXT.analyticsName(),
            isWebUrl,
            automatically)
    }

    /**
     * Runs a TEXT-only show, then forces insert mode, overriding the reset inside showSuggest, so
     * that applying inserts rather than replaces.
     */
    override fun requestTextSuggest() {
        showSuggest(SuggestType.TEXT)
        replaceOnApply = false
    }

    override fun applyEmailSuggest(textInSuggest: String) {
        log.d("Email suggest has been applied!")
        // An email suggest is always inserted and never replaces text.
        view.insertText(textInSuggest)
        markSuggestClosed(textInSuggest)
        analytics.onNewEmailClipboardSuggestApplied(SuggestType.EMAIL.analyticsName(), false)
    }

    override fun applyTextSuggest(textInSuggest: String) {
        log.d("Text suggest has been applied!")

        // True only after requestSuggest showed the text and nothing since has switched the mode;
        // the callback decides what replacing means.
        if (replaceOnApply) {
            view.replaceText(textInSuggest)
        } else {
            view.insertText(textInSuggest)
        }

        markSuggestClosed(textInSuggest)

        val webUrl: Boolean = isWebUrl(textInSuggest)
        analytics.onNewEmailClipboardSuggestApplied(SuggestType.TEXT.analyticsName(), webUrl)
    }

    override fun dismissEmailSuggest(textInSuggest: String, automatically: Boolean) {
        log.d("Email suggest has been dismissed!")
        markSuggestClosed(textInSuggest)
        analytics.onNewEmailClipboardSuggestDismissed(
            SuggestType.EMAIL.analyticsName(),
            false,
            automatically)
    }

    /**
     * Email is tried first. If the clip is a valid address and email suggests are allowed, the
     * chip is shown and no text attempt follows; otherwise the same checks run again for TEXT.
     */
    override fun requestSuggest() {
        if (showSuggest(SuggestType.EMAIL)) {
            return
        }

        showSuggest(SuggestType.TEXT)
    }

    /**
     * Affects only how the next apply behaves; it does not hide or block suggests.
     */
    override fun disableSuggest() {
        replaceOnApply = false
    }

    override fun onDestroy() {
        // Stops pending timers so that they cannot call into a destroyed view.
        cancelPendingCallbacks()
    }

    /**
     * Adds to the current list rather than replacing it; null or empty state is ignored.
     */
    override fun restoreState(state: Bundle?) {
        val closedSuggests: MutableList<String>? =
            state?.getStringArrayList(SAVED_STATE_CLOSED_SUGGESTS)

        if (closedSuggests != null && !closedSuggests.isEmpty()) {
            this.closedSuggests.addAll(closedSuggests)
        }
    }

    override fun saveState(state: Bundle?) {
        // Puts the live list into the bundle; a null state saves nothing.
        state?.putStringArrayList(SAVED_STATE_CLOSED_SUGGESTS, this.closedSuggests)
    }

    companion object {

        private val log: Log = Log.getLog(NewMailClipboardPresenterImpl::class.java)

        private const val SAVED_STATE_CLOSED_SUGGESTS =
            "NewMailClipboardPresenterImpl_closed_suggests"
    }
}
