package com.vk.core.extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/** A TextWatcher whose callbacks do nothing until a subclass overrides the ones it needs. */
open class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) = Unit
}

/** Calls listener with the new text after each change. */
fun TextView.addOnTextChangedListener(listener: (String) -> Unit): TextWatcher {
    val watcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) = listener(s.toString())
    }
    addTextChangedListener(watcher)
    return watcher
}
