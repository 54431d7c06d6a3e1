package ru.pelraro.ui.fragments.mailbox.newactions

/**
 * How the "letter to myself" entry of the contacts row looks: its icon style and its title's text,
 * typeface, font family and colour style.
 */
data class EmailToMyselfStyle(
    val iconStyle: Style,
    val text: String,
    val typeface: Typeface,
    val fontFamily: String,
    val textStyle: Style
) {
    enum class Style { DEFAULT, ACCENT }

    enum class Typeface { DEFAULT, BOLD }
}
