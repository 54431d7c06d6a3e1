/*
 * Base interactor for a settings screen; subclasses supply the channel carrying its items.
 */
package ru.pelraro.settings.screen

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

abstract class SettingsInteractor<T>: Interactor() {
    abstract val itemsChannel  : DataChannel<List<T>>
}
