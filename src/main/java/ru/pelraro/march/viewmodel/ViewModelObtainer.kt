package ru.pelraro.march.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelObtainer(
    private val viewModelStore: ViewModelStoreOwner,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelFactory: ViewModelProvider.Factory? = null
) {

    /**
     * Without a factory, the provider uses the store owner's default factory.
     */
    private val provider = if (viewModelFactory != null) ViewModelProvider(
        viewModelStore,
        viewModelFactory
    ) else ViewModelProvider(viewModelStore)

    /**
     * The same instance comes back while the store lives, so each call rebinds it to the current
     * view and lifecycle.
     */
    fun <V, VM : ViewModel<V>> obtainViewModel(clazz: Class<VM>, view: V): VM {
        return provider.get(clazz).also {
            it.bind(UiFlowConsumer(lifecycleOwner, view))
        }
    }

    fun <V, T, VM : ViewModelWithData<V, T>> obtainViewModelWithData(
        clazz: Class<VM>,
        view: V,
        data: T
    ): VM {
        return provider.get(clazz).also {
            // Data is set before binding, so onDataSet runs before the view is attached. On a
            // retained instance the new data is ignored.
            it.setDataOnce(data)
            it.bind(UiFlowConsumer(lifecycleOwner, view))
        }
    }

}

/**
 * The obtainer of an activity's or fragment's view models, bound to its lifecycle.
 */
fun <O> viewModelObtainer(owner: O): ViewModelObtainer where O : ViewModelStoreOwner, O : LifecycleOwner =
    ViewModelObtainer(owner, owner)

fun <O, V, VM : ViewModel<V>> obtainViewModel(owner: O, clazz: Class<VM>, view: V): VM
        where O : ViewModelStoreOwner, O : LifecycleOwner =
    viewModelObtainer(owner).obtainViewModel(clazz, view)

/**
 * A view model that works on the given data (its component, such as the access invoker); the data
 * sticks to the first call.
 */
fun <O, V, T, VM : ViewModelWithData<V, T>> obtainViewModel(owner: O, clazz: Class<VM>, view: V, component: T): VM
        where O : ViewModelStoreOwner, O : LifecycleOwner =
    viewModelObtainer(owner).obtainViewModelWithData(clazz, view, component)

@JvmName("obtainOwnViewModel")
fun <O, V, VM : ViewModel<V>> O.obtainViewModel(clazz: Class<VM>, view: V): VM
        where O : ViewModelStoreOwner, O : LifecycleOwner =
    obtainViewModel(this, clazz, view)

@JvmName("obtainOwnViewModel")
fun <O, V, T, VM : ViewModelWithData<V, T>> O.obtainViewModel(clazz: Class<VM>, view: V, data: T): VM
        where O : ViewModelStoreOwner, O : LifecycleOwner =
    obtainViewModel(this, clazz, view, data)

/**
 * A view model of the activity, one for each data value (the key is the class and the data), so
 * screens of different data in one activity keep apart.
 */
fun <V, T, VM : ViewModelWithData<V, T>> obtainActivityViewModel(
    activity: FragmentActivity,
    clazz: Class<VM>,
    view: V,
    data: T
): VM = obtainKeyedViewModel(ViewModelProvider(activity), activity, clazz, view, data)

/**
 * Like obtainActivityViewModel, with the fragment's store; bound to the fragment's view.
 */
fun <V, T, VM : ViewModelWithData<V, T>> obtainFragmentViewModel(
    fragment: Fragment,
    clazz: Class<VM>,
    view: V,
    data: T
): VM = obtainKeyedViewModel(ViewModelProvider(fragment), fragment.viewLifecycleOwner, clazz, view, data)

private fun <V, T, VM : ViewModelWithData<V, T>> obtainKeyedViewModel(
    provider: ViewModelProvider,
    lifecycleOwner: LifecycleOwner,
    clazz: Class<VM>,
    view: V,
    data: T
): VM = provider.get("${clazz.name}:$data", clazz).also {
    it.setDataOnce(data)
    it.bind(UiFlowConsumer(lifecycleOwner, view))
}
