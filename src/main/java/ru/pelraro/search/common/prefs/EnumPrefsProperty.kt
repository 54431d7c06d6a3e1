/*
 * Stores an enum in SharedPreferences as its ordinal and reads it back by indexing the values
 * array the caller supplies.
 */
package ru.pelraro.search.common.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.reflect.KProperty

class EnumPrefsProperty<T : Enum<T>>(
        protected val prefs: SharedPreferences,
        protected val key: String,
        protected val defaultValue: T,
        private val values: Array<T>
) : PrefsProperty<T>() {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // An absent key yields the default's ordinal; reordering the enum constants changes which
        // constant a stored number maps to.
        val ordinal = prefs.getInt(key, defaultValue.ordinal)
        return values[ordinal]
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        prefs.edit {
            putInt(key, value.ordinal)
        }
    }

}
