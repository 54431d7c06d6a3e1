/*
 * Delegates a Float property to Preference: each read calls Preference.getFloat for key in
 * fileName and each write calls Preference.set, with no value held in this object.
 */
package com.vk.core.preference.fields

import com.vk.core.preference.Preference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FloatPrefProperty(
    private val fileName: String,
    private val key: String
) : ReadWriteProperty<Any, Float> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Float =
        Preference.getFloat(fileName, key)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Float) =
        Preference.set(fileName, key, value)
}
