package ru.pelraro.march.interactor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ru.pelraro.march.channel.LiveDataChannelFactory

class InteractorViewModel<I : Interactor>(val interactor: I, val channelFactory: LiveDataChannelFactory) : ViewModel() {

    init {
        // onCreate runs before the scope is replaced, so execute calls made there use the default
        // scope.
        interactor.onCreate()
        interactor.scope = viewModelScope
    }

    /**
     * onDestroy runs when the owning store is cleared, not on each configuration change.
     */
    override fun onCleared() {
        interactor.onDestroy()
    }

}
