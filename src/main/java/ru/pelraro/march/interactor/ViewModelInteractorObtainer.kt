/*
 * Hands out Interactor instances kept in a ViewModelStore, one per class and key, so an interactor
 * lives as long as that store. Each call builds a ViewModelProvider around a factory wrapping the
 * creator, looks up the InteractorViewModel under a key built from the class name, binds its
 * channel factory to the lifecycle owner, and returns the interactor.
 */
package ru.pelraro.march.interactor

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

class ViewModelInteractorObtainer(
    private val viewModelStore: ViewModelStore,
    private val lifecycleOwner: LifecycleOwner
) : InteractorObtainer {

    /**
     * Uses the key "Default", so keyless calls for the same class share one instance.
     */
    override fun <T : Interactor> obtain(
        clazz: Class<T>,
        creator: () -> T
    ): T = obtain(clazz, "Default", creator)

    override fun <T : Interactor> obtain(
        clazz: Class<T>,
        key: String,
        creator: () -> T) =
        ViewModelProvider(
            viewModelStore,
            InteractorViewModelFactory(creator)
        )
            .get(prepareKey(clazz, key), InteractorViewModel::class.java).apply {
                // This runs on every call, including when the view model already existed.
                channelFactory.bind(lifecycleOwner)
            }.interactor as T

    /**
     * For class a.b.Foo and key "Default" this gives "a.b.Foo : Default"; local and anonymous
     * classes have no canonical name, so they are rejected.
     */
    private fun prepareKey(clazz: Class<*>, key: String) =
        clazz.canonicalName?.let { "$it : $key" }
            ?:  throw IllegalArgumentException("Local and anonymous classes can not be Interactor")

    companion object {
    }
}
