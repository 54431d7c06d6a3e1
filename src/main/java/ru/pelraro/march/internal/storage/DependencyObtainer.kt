package ru.pelraro.march.internal.storage

import androidx.fragment.app.FragmentActivity

/**
 * Keeps one object of each class for an activity, across its configuration changes.
 */
interface DependencyObtainer {

    interface Creator<T> {
        fun create(): T
    }

    fun <T> obtain(activity: FragmentActivity, clazz: Class<T>, creator: Creator<T>): T
}
