package ru.pelraro.settings.items.text

/** A plain settings text item: a click opens its screen. */
interface TextItemPresenter {
    fun onClick()
}
