/*
 * Keeps one object per class inside a locator held by a view model stored under the key "locator",
 * creating the object only on its first request.
 */
package ru.pelraro.march.internal.storage

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

object DependencyStorageObtainer : DependencyObtainer {
    /**
     * Adapts the Creator interface to a lambda and uses the activity's own store.
     */
    override fun <T> obtain(activity: FragmentActivity, clazz: Class<T>, creator: DependencyObtainer.Creator<T>) : T =
        obtainFrom(activity.viewModelStore, clazz, { creator.create() })

    /**
     * The creator only runs when the locator has nothing for clazz; its result is stored before
     * being returned, so later calls on the same store reuse it.
     */
    fun <T> obtainFrom(viewModelStore: ViewModelStore, clazz: Class<T>, creator: () -> T) : T =
        ViewModelProvider(
            viewModelStore,
            DependecyViewModelFactory()
        )
            .get("locator", DependecyViewModel::class.java)
            .locator
            .run {
                get(clazz) ?: creator.invoke().apply {
                    set(clazz, this)
                }
            }
}
