/*
 * Settings interactor for a fixed list: on create it posts the list given at construction.
 */
package ru.pelraro.settings.screen

import ru.pelraro.march.channel.DataChannel

class PredefinedSettingsInteractor<T>(private val items: List<T>): SettingsInteractor<T>() {
    override val itemsChannel: DataChannel<List<T>> = createStateChannel()

    override fun onCreate() {
        itemsChannel.post(items)
    }
}
