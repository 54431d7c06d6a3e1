package ru.pelraro.logic.search

import android.content.Context
import ru.pelraro.utils.Locator

/**
 * The app's search settings, as the set-up registers them with the Locator.
 */
interface SearchConfig {

    fun isEnabled(): Boolean

    fun isOfflineSearchEnabled(): Boolean

    /** The portal's single search replaces the mail search screen. */
    fun isSingleSearchEnabled(): Boolean

    /** The single search has finished its start-up and can open. */
    fun isSingleSearchInitialized(): Boolean

    /** The toolbar shows the configured search icon instead of the default one. */
    fun hasCustomSearchIcon(): Boolean

    companion object {
        @JvmStatic
        fun from(context: Context): SearchConfig = Locator.locate(context, SearchConfig::class.java)
    }
}
