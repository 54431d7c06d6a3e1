package ru.pelraro.logic.kaspersky

/**
 * What the antivirus promo remembers between runs.
 */
interface KasperskyPreferences {

    /**
     * How many times the promo was marked shown; zero until the first time.
     */
    var dismissCount: Int
}
