/*
 * Delegates a Boolean property to Preference: each read calls Preference.getBoolean for key in
 * fileName with def as the default, and each write goes straight to Preference.set.
 */
package com.vk.core.preference.fields

import com.vk.core.preference.Preference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanPrefProperty(
    private val fileName: String,
    private val key: String,
    private val def: Boolean = false
) : ReadWriteProperty<Any, Boolean> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean =
        Preference.getBoolean(fileName, key, def)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) =
        Preference.set(fileName, key, value)
}
