/*
 * Delegates a Long property to Preference under fileName and key: reads pass defaultValue, 0
 * unless given, to Preference.getNumber, and writes go straight to Preference.set.
 */
package com.vk.core.preference.fields

import com.vk.core.preference.Preference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NumberPrefProperty(
    private val fileName: String,
    private val key: String,
    private val defaultValue: Long = 0L
) : ReadWriteProperty<Any, Long> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Long =
        Preference.getNumber(fileName, key, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) =
        Preference.set(fileName, key, value)
}
