/*
 * Android-side view for clipboard suggestions on the new-mail screen: it builds the presenter from
 * app configuration and analytics, forwards lifecycle and request calls to it, and carries out its
 * display commands. An email clip appears as a swipe-dismissible chip pinned to the bottom of
 * rootContainer, and a text clip as an indefinite snackbar with a paste action. suggestView and
 * snackbarParams hold whatever is on screen so that removal calls can clear it, and each is set to
 * null once it is applied, dismissed or removed. Text meant for the message goes back out through
 * ClipboardSuggestsCallback.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.snackbar.SnackbarAdapterCallback
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.utils.SwipeToDismissTouchListener
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "NewMailClipboardDelegate", logLevel = Level.D)
class NewMailClipboardDelegate(
    private val snackbarUpdater: SnackbarUpdater,
    private val context: Context,
    private val callback: ClipboardSuggestsCallback,
    private val rootContainer: RelativeLayout,
    state: Bundle?
) : NewMailClipboardPresenter.View {

    /**
     * Created in init, where restoreState runs at once so that previously closed clip texts are
     * known before any request arrives.
     */
    private val presenter: NewMailClipboardPresenter
    /**
     * The email chip currently added to rootContainer, or null when none is shown.
     */
    private var suggestView: View? = null
    /**
     * Params of the paste snackbar on screen, kept so that dismissSnackbar can remove that same
     * snackbar.
     */
    private var snackbarParams: SnackbarParams? = null

    init {
        val configuration =
            ConfigurationRepository.from(context).configuration
        val analytics = MailAppDependencies.analytics(context)
        presenter = NewMailClipboardPresenterImpl(this, configuration.newMailClipboardConfig, analytics)
        presenter.restoreState(state)
    }

    /**
     * Implemented by the host; insertText and replaceText are reached only when the presenter
     * calls back into this view.
     */
    interface ClipboardSuggestsCallback {
        fun insertText(textToInsert: String)
        fun replaceText(textToInsert: String)
    }

    fun requestTextSuggest() {
        presenter.requestTextSuggest()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun showEmailSuggest(email: String) {
        val emailSuggest = createSuggestView()
        emailSuggest.text = email
        emailSuggest.ellipsize = TextUtils.TruncateAt.MIDDLE
        // The presenter is told first, and it calls insertText back into the callback; only then
        // is the chip removed.
        emailSuggest.setOnClickListener { view -> applyEmailSuggest(email, emailSuggest, view) }
        // A swipe counts as a manual dismissal, so the presenter records the address as closed and
        // it is not suggested again.
        emailSuggest.setOnTouchListener(SwipeToDismissTouchListener(context) {
            dismissEmailSuggest(email, emailSuggest)
        })
        rootContainer.addView(emailSuggest)
        suggestView = emailSuggest
    }

    /**
     * Inflates the chip without attaching it. It copies any layout params the layout gave, or else
     * uses wrap-content width and the dimension height. Margins and the bottom-centre rules are
     * applied in both cases.
     */
    private fun createSuggestView(): TextView {
        val emailSuggest =
            LayoutInflater.from(context)
                .inflate(R.layout.clipboard_email_item, rootContainer, false) as TextView
        val layout: RelativeLayout.LayoutParams
        if (emailSuggest.layoutParams != null) {
            layout = RelativeLayout.LayoutParams(emailSuggest.layoutParams)
        } else {
            val height =
                context.resources.getDimensionPixelSize(R.dimen.write_message_clipboard_email_suggest_height)
            layout = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                height)
        }
        val margin =
            context.resources.getDimensionPixelSize(R.dimen.write_message_clipboard_email_suggest_margin_bottom)
        val horizontalMargin =
            context.resources.getDimensionPixelSize(R.dimen.write_message_clipboard_email_suggest_margin_horizontal)
        layout.setMargins(horizontalMargin, 0, horizontalMargin, margin)
        layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL)
        emailSuggest.layoutParams = layout
        return emailSuggest
    }

    private fun applyEmailSuggest(email: String, emailSuggest: TextView, view: View) {
        presenter.applyEmailSuggest(email)
        rootContainer.removeView(emailSuggest)
        this.suggestView = null
    }

    private fun dismissEmailSuggest(email: String, emailSuggest: TextView) {
        presenter.dismissEmailSuggest(email, false)
        rootContainer.removeView(emailSuggest)
        this.suggestView = null
    }

    /**
     * This is the snackbar action. The presenter decides whether to replace or insert, and
     * snackbarParams is cleared so that a later dismissSnackbar does not try to remove this
     * snackbar.
     */
    private fun applyTextSuggest(text: String, view: View) {
        presenter.applyTextSuggest(text)
        snackbarParams = null
    }

    override fun insertText(textToInsert: String) {
        callback.insertText(textToInsert)
    }

    override fun replaceText(textToInsert: String) {
        callback.replaceText(textToInsert)
    }

    override fun dismissSnackbar() {
        // Removes a snackbar only when one is tracked; the field is cleared in either case.
        if (this.snackbarParams != null) {
            snackbarUpdater.removeSnackbar(this.snackbarParams!!)
        }

        this.snackbarParams = null
    }

    override fun showPasteSnackbar(text: String) {
        val messageAction = context.getString(R.string.paste_from_clipboard)
        // The snackbar is indefinite, so closing it is left to the action, a swipe, or
        // dismissSnackbar, which the presenter's text timer calls.
        val params = SnackbarParams().setMessage(text).setAction(messageAction) { view ->
            applyTextSuggest(text, view)
        }
            .indefinite()
            .withSwipeDismissible()
            .setCallback(object : SnackbarAdapterCallback() {
                override fun onDismissed() {
                    // Reports a non-automatic dismissal, after which the presenter blocks this
                    // text from being suggested again.
                    presenter.dismissTextSuggest(text, false)
                    this@NewMailClipboardDelegate.snackbarParams = null
                }
            })
        snackbarUpdater.addSnackbar(params)
        this.snackbarParams = params
    }

    /**
     * Reads the system's default input method id. The presenter matches it against the configured
     * keyboard patterns and treats any failure as incompatible.
     */
    override fun getDefaultInputMethod(): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
    }

    override fun removeSuggestView() {
        if (this.suggestView != null) {
            rootContainer.removeView(this.suggestView)
        }

        this.suggestView = null
    }

    /**
     * Returns a new repository on every call, so each read looks up the clipboard service again.
     */
    override fun getClipboardRepository(): ClipboardRepository {
        return ClipboardRepositoryImpl(context)
    }

    /**
     * The presenter only switches its apply mode to insert; nothing on screen is removed.
     */
    fun disableSuggest() {
        presenter.disableSuggest()
    }

    fun requestSuggest() {
        presenter.requestSuggest()
    }

    fun onDestroy() {
        presenter.onDestroy()
    }

    /**
     * Stores the closed suggest texts in state; a null bundle stores nothing.
     */
    fun saveState(state: Bundle?) {
        presenter.saveState(state)
    }
}
