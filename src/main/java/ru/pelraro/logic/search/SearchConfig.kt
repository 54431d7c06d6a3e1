package ru.pelraro.logic.search

import android.content.Context
import ru.pelraro.utils.Locator

/**
 * The app's search settings, as the set-up registers them with the Locator.
 */
interface SearchConfig {

    fun isEnabled(): Boolean

    fun isOfflineSearchEnabled(): Boolean

    companion object {
        @JvmStatic
        fun from(context: Context): SearchConfig = Locator.locate(context, SearchConfig::class.java)
    }
}
