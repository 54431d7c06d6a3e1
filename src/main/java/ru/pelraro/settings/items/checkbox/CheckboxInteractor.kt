/*
 * Contract for a checkbox setting: an observable checked state, an error-message channel, and a
 * toggle.
 */
package ru.pelraro.settings.items.checkbox

import ru.pelraro.march.channel.DataChannel

interface CheckboxInteractor {
    val checkedState: DataChannel<Boolean>
    val errorMessage: DataChannel<Int>
    fun toggle()
}
