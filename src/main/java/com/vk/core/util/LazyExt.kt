package com.vk.core.util

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A lazy value without synchronization, for values only one thread reads. */
fun <T> lazyUnsafe(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/** A read-only property with one value per thread, each made by factory on that thread's first read. */
fun <T> threadLocal(factory: () -> T): ReadOnlyProperty<Any?, T> {
    val local = object : ThreadLocal<T>() {
        override fun initialValue(): T = factory()
    }
    return ReadOnlyProperty { _: Any?, _: KProperty<*> -> local.get() as T }
}
