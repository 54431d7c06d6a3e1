/*
 * Delegates a non-null Fragment property to the entry under a fixed key in the fragment's
 * arguments bundle, using the default when the entry is absent and caching the first value found.
 */
package com.vk.extensions

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentArgumentProperty<T>(
    private val key: String,
    private val defaultValue: T? = null
) : ReadOnlyProperty<Fragment, T> {

    private var cachedValue: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val cachedValue = cachedValue
        if (cachedValue != null) {
            return cachedValue
        }
        // With no arguments bundle, no entry and a null default, error throws
        // IllegalStateException instead of returning null.
        val value = thisRef
            .arguments
            ?.get(key)
            ?: defaultValue
            ?: error("Default property must be not null")

        @Suppress("UNCHECKED_CAST")
        this.cachedValue = value as T
        return value
    }
}
