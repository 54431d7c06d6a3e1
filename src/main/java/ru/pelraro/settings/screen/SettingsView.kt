package ru.pelraro.settings.screen

/** A settings screen that shows a list of items. */
interface SettingsView<T> {
    fun showItems(items: List<T>)
}
