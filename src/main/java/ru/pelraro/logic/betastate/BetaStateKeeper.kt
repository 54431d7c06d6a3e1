package ru.pelraro.logic.betastate

import android.content.Context

/**
 * Knows whether this install runs the beta build: the stored answer, and every answer to come.
 */
interface BetaStateKeeper {

    /**
     * The action hears true or false each time the beta state is known, the first time as soon as
     * it is.
     */
    fun subscribe(action: (Boolean) -> Unit)

    fun isBetaVersion(context: Context): Boolean
}
