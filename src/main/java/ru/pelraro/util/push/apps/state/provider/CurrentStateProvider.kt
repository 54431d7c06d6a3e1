package ru.pelraro.util.push.apps.state.provider

import ru.pelraro.util.push.apps.state.State

/**
 * Tells which portal apps have their notifications switched on or off on this device now.
 */
internal interface CurrentStateProvider {

    fun getCurrentState(): State
}
