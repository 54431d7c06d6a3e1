package ru.pelraro.webcomponent.chrometabs

/**
 * One toolbar or menu action of a Custom Tab, named by its action string.
 */
data class CustomTabData(val action: String)
