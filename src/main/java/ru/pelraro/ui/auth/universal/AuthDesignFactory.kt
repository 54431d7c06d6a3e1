package ru.pelraro.ui.auth.universal

/**
 * Gives the universal login screen its design: the universal-window one, the only design these
 * screens are drawn in.
 */
class AuthDesignFactory {

    fun create(): AuthDesignResolver = LeelooAuthDesignResolver()
}
