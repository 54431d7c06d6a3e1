/*
 * Builds a new interactor and LiveData channel factory for each request, then wraps both in an
 * interactor view model.
 */
package ru.pelraro.march.interactor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.pelraro.march.channel.LiveDataChannelFactory

class InteractorViewModelFactory<I : Interactor>(private val creator: () -> I) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val factory = LiveDataChannelFactory()
        val interactor = creator()
        // Registered before the view model is constructed, because its init calls onCreate, which
        // may create channels.
        interactor.registerFactory(factory)
        return InteractorViewModel(interactor, factory) as T
    }
}
