package ru.pelraro.ads.ui.folder

/** What the user tapped to close a folder banner; analytics tell them apart. */
enum class DismissedBy {
    ICON_CLICK,
    ADCHOICES_CLICK,
    QA_CLICK
}
