package ru.pelraro.march.interactor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ru.pelraro.march.channel.LiveDataChannelFactory

class InteractorViewModel<I : Interactor>(val interactor: I, val channelFactory: LiveDataChannelFactory) : ViewModel() {

    init {
        // The scope is replaced before onCreate, so execute calls made there are cancelled with
        // this view model.
        interactor.scope = viewModelScope
        interactor.onCreate()
    }

    /**
     * onDestroy runs when the owning store is cleared, not on each configuration change.
     */
    override fun onCleared() {
        interactor.onDestroy()
    }

}
