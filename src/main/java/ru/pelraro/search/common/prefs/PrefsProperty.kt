package ru.pelraro.search.common.prefs

import kotlin.properties.ReadWriteProperty

/**
 * A property delegate whose value is kept in shared preferences.
 */
abstract class PrefsProperty<T> : ReadWriteProperty<Any?, T>
