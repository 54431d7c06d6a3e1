package ru.pelraro.logic.content

/**
 * The "go to action" meta of a letter: the button the mail list shows above the letter, with its
 * caption and the URL it opens.
 */
data class MailGoToActionMeta(val button: Button) {

    data class Button(val text: String, val url: String)
}
