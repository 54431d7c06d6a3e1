/*
 * Builds its four children in code as one horizontal row: square 48 dp buttons on either side of a
 * query field that takes the remaining width. Text leaves through query and
 * observeQueryChangeEvents, and enters through the query setter, which voice results also use, so
 * a recognised phrase reaches observers just as typed text does. The SpeechRecognizer is created
 * on the first voice input and released when the view leaves its window.
 */
package com.vk.internal.core.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.my.mail.R
import com.vk.core.util.KeyboardUtils
import com.vk.core.util.Screen
import com.vk.internal.core.ui.TalkBackDrawable
import com.vk.rx.TextViewTextChangeEvent
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * A search bar: a back button, the query field, a voice input button and a secondary action (a
 * filter, for example) that can be shown active.
 */
open class BaseVkSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val backButton = ImageView(context)
    private val queryView = EditText(context)
    private val voiceButton = ImageView(context)
    private val secondaryActionButton = ImageView(context)
    /**
     * This is null until the first voice input and again after detach; while the view is attached,
     * one recognizer is reused.
     */
    private var speechRecognizer: SpeechRecognizer? = null

    /** The text in the query field. */
    var query: String
        get() = queryView.text.toString()
        set(value) {
            queryView.setText(value)
            // setText also fires the field's text watchers, so subscribers of
            // observeQueryChangeEvents see this change too.
            queryView.setSelection(value.length)
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val buttonSize = Screen.dp(48)
        backButton.setImageResource(R.drawable.vk_icon_arrow_left_outline_28)
        backButton.contentDescription = context.getString(R.string.accessibility_toolbar_back)
        backButton.scaleType = ImageView.ScaleType.CENTER
        addView(backButton, LayoutParams(buttonSize, buttonSize))
        queryView.setSingleLine()
        queryView.background = null
        // Width 0 with weight 1 gives the field whatever width the visible buttons leave.
        addView(queryView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        voiceButton.setImageResource(android.R.drawable.ic_btn_speak_now)
        voiceButton.scaleType = ImageView.ScaleType.CENTER
        // Stays hidden until setVoiceInputEnabled finds that speech recognition is available.
        voiceButton.visibility = View.GONE
        voiceButton.setOnClickListener { startVoiceInput() }
        addView(voiceButton, LayoutParams(buttonSize, buttonSize))
        secondaryActionButton.scaleType = ImageView.ScaleType.CENTER
        secondaryActionButton.visibility = View.GONE
        addView(secondaryActionButton, LayoutParams(buttonSize, buttonSize))
    }

    /**
     * The query's changes, each given once the text has rested for [debounceMs] milliseconds.
     */
    fun observeQueryChangeEvents(debounceMs: Long): Observable<TextViewTextChangeEvent> =
        Observable.create<TextViewTextChangeEvent> { emitter ->
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Every change, programmatic ones included, is emitted here; the debounce
                    // below keeps only the last one of a quick burst.
                    emitter.onNext(TextViewTextChangeEvent(queryView, s.toString(), start, before, count))
                }

                override fun afterTextChanged(s: Editable) = Unit
            }
            queryView.addTextChangedListener(watcher)
            // Each subscriber adds its own watcher, and this removes it when the subscription
            // ends. The timed debounce delivers events on RxJava's computation scheduler, not on
            // the main thread.
            emitter.setCancellable { queryView.removeTextChangedListener(watcher) }
        }.debounce(debounceMs, TimeUnit.MILLISECONDS)

    /** The voice button shows only when [enabled] and the device can recognise speech. */
    fun setVoiceInputEnabled(enabled: Boolean) {
        // Availability is checked again on each call, so the button stays hidden even when enabled
        // is true if no recognizer exists.
        voiceButton.visibility =
            if (enabled && SpeechRecognizer.isRecognitionAvailable(context)) View.VISIBLE else View.GONE
    }

    fun setSecondaryActionListener(listener: () -> Unit) {
        secondaryActionButton.setOnClickListener { listener() }
    }

    fun updateSecondaryActionIcon(icon: TalkBackDrawable) {
        icon.applyToView(secondaryActionButton)
    }

    /**
     * Shows the secondary action when [enabled]; [active] marks it (a filter that is set, for
     * example).
     */
    fun toggleSecondaryActionActivation(enabled: Boolean, active: Boolean) {
        secondaryActionButton.visibility = if (enabled) View.VISIBLE else View.GONE
        // active only sets the activated state, and it is kept even while the button is hidden.
        secondaryActionButton.isActivated = active
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        backButton.setOnClickListener { listener() }
    }

    fun openKeyboard() {
        queryView.requestFocus()
        // Focus comes first so the input method attaches to the query field; without the service
        // the field is only focused.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(queryView, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(queryView)
        queryView.clearFocus()
    }

    /** Listens once; the best result becomes the query. */
    private fun startVoiceInput() {
        val recognizer = speechRecognizer ?: SpeechRecognizer.createSpeechRecognizer(context).also { speechRecognizer = it }
        // Each start replaces the previous listener. Only onResults acts, so errors and partial
        // results change nothing.
        recognizer.setRecognitionListener(object : RecognitionListener {
            override fun onResults(results: Bundle?) {
                // Only the first of the ranked results is used; a missing or empty list leaves the
                // query as it was.
                results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()?.let { query = it }
            }

            override fun onReadyForSpeech(params: Bundle?) = Unit
            override fun onBeginningOfSpeech() = Unit
            override fun onRmsChanged(rmsdB: Float) = Unit
            override fun onBufferReceived(buffer: ByteArray?) = Unit
            override fun onEndOfSpeech() = Unit
            override fun onError(error: Int) = Unit
            override fun onPartialResults(partialResults: Bundle?) = Unit
            override fun onEvent(eventType: Int, params: Bundle?) = Unit
        })
        // FREE_FORM asks the recognizer for general dictation rather than short web-search
        // phrases.
        recognizer.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        ))
    }

    override fun onDetachedFromWindow() {
        // Setting the field to null after destroy lets a voice input after reattaching create a
        // new recognizer.
        speechRecognizer?.destroy()
        speechRecognizer = null
        super.onDetachedFromWindow()
    }
}
