/*
 * Manages the fast-reply text field: inserting suggested replies, showing the send button only
 * while there is text, and reacting to focus for padding and animation. createView has to be
 * called first; it looks up the views, wires the buttons and the text watcher, and stores the
 * InputMethodManager. Click and focus handling sits in companion functions that take the instance
 * explicitly, report to FastReplyAnalytic and then hand sending or full editing to
 * smartReplyActionDelegate, which is assigned from outside. onFinishedInteraction fires when the
 * user leaves the field empty, either by clearing it while unfocused or by losing focus with no
 * text.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.isVisible
import com.my.mail.R
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.utils.rfc822.Rfc822Tokenizer
import ru.pelraro.widget.EmptyTextWatcher

class FastEditReplyView(
    private val view: FastReplyView,
    private val analytic: FastReplyAnalytic,
    private val fastReplyConfig: FastReplyConfig,
    private val onFinishedInteraction: () -> Unit
) {

    internal lateinit var smartReplyActionDelegate: SmartReplyActionDelegate<*>
    internal lateinit var editView: ViewGroup
    internal lateinit var editReplyField: EditText
    /**
     * Nullable because the service lookup uses a safe cast; keyboard show and hide calls are
     * skipped when it is null.
     */
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Last suggestion inserted; onEditReplyClick compares it with the field text to tell whether
     * the suggestion was sent to the editor unchanged.
     */
    private var lastReply: String? = null
    /**
     * Becomes true on the first insertReply and is not reset in this class; it is reported to
     * analytics on each send.
     */
    private var replyInserted: Boolean = false

    val hasInputFocus: Boolean
        get() = editReplyField.hasFocus()

    @SuppressLint("SetTextI18n")
    fun insertReply(reply: String) {
        lastReply = reply
        replyInserted = true

        // A space separates the new reply from existing text: "Thanks" plus "See you" gives
        // "Thanks See you", while an empty field gets "See you" with no leading space.
        if (editReplyField.length() != 0) {
            editReplyField.append(" $reply")
        } else {
            editReplyField.append(reply)
        }
    }

    fun clearInput() {
        editReplyField.setText("")
        editReplyField.clearFocus()
        // The keyboard is hidden using the edit container's window token.
        inputMethodManager?.hideSoftInputFromWindow(editView.windowToken, 0)
    }


    fun updateHint(headerInfo: HeaderInfo) {
        val recipients = Rfc822Tokenizer.tokenize(headerInfo.to)
        // More than one address in the To header selects the reply-all hint; for example two
        // tokenized addresses give the "to all" hint, one gives the "to sender" hint.
        val isAllRecipients = recipients.size > 1
        editReplyField.setHint(
            if (isAllRecipients) {
                R.string.mailbox_reply_all_to_all
            } else {
                R.string.mailbox_reply_all_to_sender
            }
        )
    }

    fun createView(container: View): ViewGroup {
        val inflaterContext = container.context
        inputMethodManager = inflaterContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        editView = container.findViewById(R.id.fast_reply_edit_container)

        // Bottom padding is dropped to zero while the input has focus; handleFocusChange calls
        // notifyBottomPadding so this is recomputed on every focus change.
        val gestureNavigationHandler = GestureNavigationPaddingHandler(container) { verticalPadding ->
            editView.setPadding(0, 0, 0, if (hasInputFocus) 0 else verticalPadding)
        }

        setupSendButton(editView)
        setupOpenEditButton(editView)
        setupCleanButton(editView)
        setupInput(editView, gestureNavigationHandler)

        return editView
    }

    private fun setupCleanButton(editView: ViewGroup) {
        val cleanBtn = editView.findViewById<View>(R.id.fast_reply_clean_input)
        cleanBtn.isVisible = fastReplyConfig.isCleanInputEnabled
        cleanBtn.setOnClickListener { onCleanInputClick(this, it) }
    }

    private fun setupOpenEditButton(editView: ViewGroup) {
        val openInEditBtn = editView.findViewById<View>(R.id.fast_reply_open_edit)
        openInEditBtn.setOnClickListener { onEditReplyClick(this, it) }
    }

    private fun setupInput(editView: ViewGroup, gestureNavigationHandler: GestureNavigationPaddingHandler) {
        editReplyField = editView.findViewById(R.id.fast_reply_input)

        val focusChangeListener = View.OnFocusChangeListener { v, focused ->
            handleFocusChange(gestureNavigationHandler, this, v, focused)
        }
        editReplyField.onFocusChangeListener = focusChangeListener

        editReplyField.maxLines = fastReplyConfig.maxLines
        editReplyField.addTextChangedListener(sendBtnToggler)
    }

    private fun setupSendButton(editView: ViewGroup) {
        val sendButton = editView.findViewById<View>(R.id.fast_reply_send)
        sendButton.setOnClickListener { onReplyClick(this, it) }
    }

    // Shows the send button when the input gets text and hides it when the input becomes empty
    private val sendBtnToggler = object : EmptyTextWatcher() {
        private var hadText: Boolean = false

        // Records the state before each edit so that afterTextChanged reacts only to
        // empty/non-empty transitions.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            hadText = editReplyField.length() != 0
        }

        override fun afterTextChanged(s: Editable) {
            val hasText = s.isNotEmpty()
            // Typing a second character leaves both flags true and returns here, so the button is
            // not re-animated on every keystroke.
            if (hasText == hadText)
                return
            if (hasText) showSendButton()
            else hideSendButton()
        }
    }

    private fun hideSendButton() {
        // Animates the visibility change of the send button within the edit container.
        TransitionManager.beginDelayedTransition(editView)
        editView.findViewById<View?>(R.id.fast_reply_send)?.isVisible = false
    }

    private fun showSendButton() {
        TransitionManager.beginDelayedTransition(editView)
        editView.findViewById<View?>(R.id.fast_reply_send)?.isVisible = true
    }

    fun focusInput() {
        editReplyField.requestFocus()
        // Focus is requested first so the soft keyboard opens for this field.
        inputMethodManager?.showSoftInput(editReplyField, 0)
    }

    companion object {
        @JvmStatic
        fun onCleanInputClick(replyView: FastEditReplyView, view: View) = with(replyView) {
            analytic.onCleanInput()
            editReplyField.setText("")
            // When the field is focused nothing is called here; finishing is left to the focus
            // listener once focus is lost with an empty field.
            if (!hasInputFocus) onFinishedInteraction()
        }

        @JvmStatic
        fun onEditReplyClick(replyView: FastEditReplyView, view: View) = with(replyView) {
            analytic.onOpenFullScreenEdit()
            val text = editReplyField.text.toString()
            // The second argument is true only when the field text equals the last inserted reply
            // exactly: inserting "Ok" into an empty field gives true, but "Thanks Ok" or any
            // further typing gives false.
            smartReplyActionDelegate.onSmartReplyClicked(text, lastReply == text)
        }

        @JvmStatic
        fun onReplyClick(replyView: FastEditReplyView, view: View) = with(replyView) {
            analytic.onSendClickedWithSmartReply(replyInserted)
            val replyText = editReplyField.text.toString()
            // this.view is the owning FastReplyView, not the clicked view parameter, and it is
            // notified before the email is sent.
            this.view.onReplySent()
            smartReplyActionDelegate.sendSmartReplyEmail(replyText)
        }

        @JvmStatic
        fun handleFocusChange(handler: GestureNavigationPaddingHandler, replyView: FastEditReplyView,
                              view: View, focused: Boolean) = with(replyView) {
            handler.notifyBottomPadding()
            // Focused hides the edit-field animation; unfocused with no text ends the interaction;
            // unfocused with text adds the animation back.
            if (focused) {
                this.view.removeEditFieldAnimation()
            } else if (editReplyField.length() == 0) {
                onFinishedInteraction()
            } else {
                this.view.addEditFieldAnimation()
            }
        }
    }
}
