package ru.pelraro.march.internal.storage

import androidx.lifecycle.ViewModel

/**
 * Holds the objects of DependencyStorageObtainer in an activity's view model store.
 */
class DependecyViewModel : ViewModel() {

    val locator = Storage()

    class Storage {
        private val objects = HashMap<Class<*>, Any?>()

        @Suppress("UNCHECKED_CAST")
        operator fun <T> get(clazz: Class<T>): T? = objects[clazz] as T?

        operator fun <T> set(clazz: Class<T>, value: T) {
            objects[clazz] = value
        }
    }
}
