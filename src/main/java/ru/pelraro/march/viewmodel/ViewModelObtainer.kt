package ru.pelraro.march.viewmodel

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
