/*
 * Delegates a read-only Fragment property to the entry under a fixed key in the fragment's
 * arguments bundle, falling back to a default and caching the first non-null result.
 */
package com.vk.extensions

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentArgumentNullableProperty<T>(
    private val key: String,
    private val defaultValue: T? = null
) : ReadOnlyProperty<Fragment, T?> {

    private var cachedValue: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? {
        val cachedValue = cachedValue
        // A null result is never cached, so a missing argument is looked up again on every read.
        if (cachedValue != null) {
            return cachedValue
        }
        val value = thisRef
            .arguments
            ?.get(key)
            ?: defaultValue

        @Suppress("UNCHECKED_CAST")
        this.cachedValue = value as T
        return value
    }
}
