package ru.pelraro.webcomponent.chrometabs

/**
 * How CustomTab opens a link: in a Custom Tab or in a plain browser.
 */
enum class OpenMode {
    CUSTOM_TAB,
    BROWSER
}
