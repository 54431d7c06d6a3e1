/*
 * Declares the Marusia interactor's contract: channels for enabled state, section visibility, open
 * events and errors, plus a call that requests opening Marusia.
 */
package ru.pelraro.marusia

import ru.pelraro.march.channel.DataChannel

interface MarusiaInteractor {
    val enabledChannel: DataChannel<Boolean>

    val sectionStateChannel: DataChannel<SectionState>

    val openEventChannel: DataChannel<Unit>

    val errorChannel: DataChannel<Unit>

    fun openMarusia()

    sealed class SectionState {
        object ShowSection : SectionState()
        object HideSection : SectionState()
    }
}
