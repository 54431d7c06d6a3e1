/*
 * Interactor contract: publishes a string setting, is told when its dialog opens, and saves
 * choices.
 */
package ru.pelraro.settings.items.list

import ru.pelraro.march.channel.DataChannel

interface ListItemInteractor {
    val valueChannel: DataChannel<String>
    fun onDialogOpened()
    fun saveValue(value: String)
}
