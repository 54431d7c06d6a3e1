/*
 * Lets a listener for accessibility focus changes be attached, or cleared by passing null.
 */
package ru.pelraro.ui.fragments.adapter

interface OnAccessibilityFocusChangedNotifier {
    fun setOnAccessibilityFocusChangeListener(listener: OnAccessibilityFocusChangeListener?)
}
