/*
 * Keeps the chosen quick action in the default SharedPreferences as the enum name. When nothing is
 * stored, it falls back to the action named in the configuration's swipe-right setting. Both
 * stored and configured text go back through parseOption, so any text it does not recognise
 * becomes NONE.
 */
package ru.pelraro.ui.quickactions

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.quickactions.QuickActionOption.ARCHIVE
import ru.pelraro.ui.quickactions.QuickActionOption.DELETE
import ru.pelraro.ui.quickactions.QuickActionOption.NONE
import ru.pelraro.ui.quickactions.QuickActionOption.READ

class QuickActionOptionProvider(context: Context) {

    private val prefs: SharedPreferences by createLazy { PreferenceManager.getDefaultSharedPreferences(context) }
    private fun <T> createLazy(initializer: () -> T) = lazy(LazyThreadSafetyMode.NONE, initializer)
    /**
     * Computed once for each provider instance, from the configuration at first use.
     */
    private val defaultAction: QuickActionOption
            by createLazy {
                val configuration = ConfigurationRepository.from(context).configuration
                configuration.quickActionSwipeRightConfig.action.parseOption()
            }

    fun loadOption(): QuickActionOption {
        // A stored string wins; otherwise the default's name is parsed back. For example, with
        // nothing stored and the configuration saying "DELETE", this returns DELETE.
        return prefs.getString(PREFERENCE_KEY, defaultAction.name)!!.parseOption()
    }

    fun saveOption(option: QuickActionOption) {
        // apply writes to memory at once and saves to disk asynchronously.
        prefs.edit().putString(PREFERENCE_KEY, option.name).apply()
    }

    val defaultActionName: String
        get() = defaultAction.name

    /**
     * Matching is exact and case-sensitive against the enum names, so "archive" in lower case
     * gives NONE.
     */
    private fun String.parseOption(): QuickActionOption {
        return when (this) {
            ARCHIVE.name -> ARCHIVE
            READ.name -> READ
            DELETE.name -> DELETE
            else -> NONE
        }
    }

    companion object {
        private const val PREFERENCE_KEY = "quick_action_settings"
    }
}
