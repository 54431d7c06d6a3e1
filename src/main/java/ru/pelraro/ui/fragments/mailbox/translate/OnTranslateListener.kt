/*
 * Callback pair that signals a translation has begun and then delivers the translated text.
 */
package ru.pelraro.ui.fragments.mailbox.translate

interface OnTranslateListener {
    fun onTranslationStarted()

    fun onTranslated(translatedText: String)
}
