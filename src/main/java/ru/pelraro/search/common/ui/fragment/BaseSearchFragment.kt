/*
 * Base for fragments built around a search text field and a clear button, both looked up by
 * subclass-given ids in onViewCreated. Each edit passes the text to onTextChanged and then
 * recomputes the clear button's visibility. Tapping clear empties the field, which runs that same
 * path, then refocuses the field and calls onClearButtonClicked. The keyboard is shown in onStart
 * and hidden in onStop, and the nested scroll listener hides it when a list starts being dragged.
 */
package ru.pelraro.search.common.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.search.common.extension.hideKeyboard as hideFragmentKeyboard
import ru.pelraro.search.common.extension.showKeyboard as showFragmentKeyboard

abstract class BaseSearchFragment : Fragment() {

    /**
     * Lets a subclass keep the clear button hidden even when the field has text.
     */
    protected open val shouldShowClearButton: () -> Boolean = { true }
    protected open val onClearButtonClicked: () -> Unit = {}

    protected abstract val textInputId: Int
    protected abstract val clearIconId: Int
    protected abstract val onTextChanged: (text: String) -> Unit

    /**
     * Assigned in onViewCreated; calling any helper here before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var textInput: EditText
    private lateinit var clearButton: View

    private fun setupClearButton() {
        clearButton.setOnClickListener {
            // Clearing fires afterTextChanged, so onTextChanged receives an empty string and the
            // button is hidden before onClearButtonClicked runs.
            textInput.text?.clear()
            showKeyboard()
            onClearButtonClicked()
        }
    }

    private fun setupTextWatcher() {
        textInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let(onTextChanged)
                updateClearButtonVisibility()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    protected fun showKeyboard() {
        textInput.requestFocus()
        // Deferred to the view's message queue so it runs after the focus request has been
        // processed.
        textInput.post {
            showFragmentKeyboard()
        }
    }

    protected fun updateClearButtonVisibility() {
        // Visible only when the text is non-empty and shouldShowClearButton agrees; for example,
        // "a" with the default lambda gives VISIBLE, and "" gives GONE.
        clearButton.visibility = if (!textInput.text.isNullOrEmpty()
                && shouldShowClearButton()
        )
            View.VISIBLE else View.GONE
    }

    protected fun hideKeyboard() {
        hideFragmentKeyboard()
        textInput.clearFocus()
    }

    override fun onStart() {
        super.onStart()
        showKeyboard()
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textInput = view.findViewById(textInputId)
        clearButton = view.findViewById(clearIconId)

        setupTextWatcher()
        setupClearButton()
    }

    protected inner class HideKeyboardOnScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only the start of a user drag hides the keyboard; settling or idle states leave it
            // alone.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                hideKeyboard()
            }
        }
    }
}
