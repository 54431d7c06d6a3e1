/*
 * Delegates a Set<String> property to Preference: reads call Preference.getStringSet for key in
 * fileName, writes store the given set with Preference.set, and nothing is cached here.
 */
package com.vk.core.preference.fields

import com.vk.core.preference.Preference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringSetPrefProperty(
    private val fileName: String,
    private val key: String
) : ReadWriteProperty<Any, Set<String>> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Set<String> =
        Preference.getStringSet(fileName, key)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Set<String>) =
        Preference.set(fileName, key, value)

}
